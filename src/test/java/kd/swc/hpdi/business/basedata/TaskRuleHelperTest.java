/*
 * Checks TaskRuleHelper's two lookups against the shared DataStore. setUp empties the store before
 * each test and seeds it with one org and one message.
 */
package kd.swc.hpdi.business.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class TaskRuleHelperTest {

    private DynamicObject org;
    private DynamicObject msg;

    @Before
    public void setUp() {
        DataStore.clear();
        org = DataStore.insert("bos_org");
        msg = DataStore.insert("hpdi_msgsubscriber");
    }

    /**
     * Stores an audited task rule with the given org, message and enable flag, so a test can vary
     * one of them at a time and see which filter excludes it.
     */
    private DynamicObject rule(DynamicObject createOrg, DynamicObject msgsubscriber, String enable) {
        return DataStore.insert("hpdi_taskrule", "createorg", createOrg, "msgsubscriber", msgsubscriber,
            "enable", enable, "status", "C");
    }

    @Test
    public void getAnotherDataFindsOnlyAnotherRuleOfSameMessageOrgAndEnable() {
        DynamicObject self = rule(org, msg, "1");
        // Each of these rules differs from self in exactly one filtered field: message, org, then
        // enable flag.
        rule(org, DataStore.insert("hpdi_msgsubscriber"), "1");
        rule(DataStore.insert("bos_org"), msg, "1");
        DynamicObject disabled = rule(org, msg, "0");
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hpdi_taskrule");
        // No match for flag 1 shows that self, the other-message rule and the other-org rule are
        // all excluded, while flag 0 finds the disabled rule.
        assertNull(TaskRuleHelper.getAnotherData(helper, self, "1"));
        assertEquals(disabled.get("id"), TaskRuleHelper.getAnotherData(helper, self, "0").get("id"));

        DynamicObject another = rule(org, msg, "1");
        assertEquals(another.get("id"), TaskRuleHelper.getAnotherData(helper, self, "1").get("id"));
    }

    @Test
    public void isRuleExistCountsOnlyEnabledRulesOfThatOrgAndMessage() {
        rule(org, msg, "0");
        rule(DataStore.insert("bos_org"), msg, "1");
        assertFalse(TaskRuleHelper.isRuleExist(org.getLong("id"), msg.getLong("id")));
        rule(org, msg, "1");
        assertTrue(TaskRuleHelper.isRuleExist(org.getLong("id"), msg.getLong("id")));
    }
}
