// Stand-in of the payroll base library's permission service: the code that plays the host grants the orgs
// of an entity; with none granted, the user holds all orgs.
package kd.swc.hsbp.business.servicehelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.permission.api.HasPermOrgResult;

public class SWCPermissionServiceHelper {

    private static final Map<String, List<Long>> PERM_ORGS = new HashMap<>();

    /**
     * @param orgIds the orgs granted on the entity, or null for all orgs
     */
    public static void setPermOrgs(String entity, List<Long> orgIds) {
        PERM_ORGS.put(entity, orgIds);
    }

    public static HasPermOrgResult getPermOrgs(String appId, String entity) {
        return new HasPermOrgResult(PERM_ORGS.get(entity));
    }
}
