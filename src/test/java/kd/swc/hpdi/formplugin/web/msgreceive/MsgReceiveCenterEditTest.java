/*
 * Opens a stored message receive record with bumapstatus C in MsgReceiveCenterEdit, then checks
 * its org F7 and what its save returns to the caller.
 */
package kd.swc.hpdi.formplugin.web.msgreceive;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.host.DataStore;
import kd.bos.host.HostView;
import kd.swc.hsbp.business.servicehelper.SWCPermissionServiceHelper;

public class MsgReceiveCenterEditTest {

    private HostView card;

    @Before
    public void setUp() {
        DataStore.clear();
        BaseShowParameter parameter = new BaseShowParameter();
        parameter.setFormId("hpdi_msgrecvcenter");
        parameter.setPkId(DataStore.insert("hpdi_msgrecvcenter", "bumapstatus", "C").get("id"));
        card = HostView.open(parameter, new MsgReceiveCenterEdit());
    }

    @Test
    public void orgF7IsNarrowedToGrantedOrgs() {
        List<Long> granted = asList(DataStore.insert("bos_org").getLong("id"), DataStore.insert("bos_org").getLong("id"));
        // The org ids granted for this form through SWCPermissionServiceHelper become the F7's
        // range parameter.
        SWCPermissionServiceHelper.setPermOrgs("hpdi_msgrecvcenter", granted);
        card.pressF7("org");
        assertEquals(granted, card.shownForm.getCustomParam("range"));

        // When no grant list is set, the F7 opens with no range.
        SWCPermissionServiceHelper.setPermOrgs("hpdi_msgrecvcenter", null);
        card.pressF7("org");
        assertNull(card.shownForm.getCustomParam("range"));
    }

    @Test
    public void saveReturnsTrueToParent() {
        card.invokeOperation("save");
        // Saving returns TRUE to the parent; the list test passes that value back to the list to
        // get its success message.
        assertEquals(Boolean.TRUE, card.returnData);
    }
}
