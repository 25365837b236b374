// Stand-in of the form platform's permitted orgs of a user.
package kd.bos.permission.api;

import java.util.List;

public class HasPermOrgResult {

    private final List<Long> hasPermOrgs;

    /**
     * @param hasPermOrgs the orgs granted, or null when the user holds all orgs
     */
    public HasPermOrgResult(List<Long> hasPermOrgs) {
        this.hasPermOrgs = hasPermOrgs;
    }

    public boolean hasAllOrgPerm() {
        return hasPermOrgs == null;
    }

    public List<Long> getHasPermOrgs() {
        return hasPermOrgs;
    }
}
