/*
 * Checks TaskRuleList's enable and disable on two audited rules of one org and message, one
 * disabled and one enabled.
 */
package kd.swc.hpdi.formplugin.web.basedata;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.MessageBoxResult;
import kd.bos.host.DataStore;
import kd.bos.host.HostView;
import kd.bos.list.ListShowParameter;

public class TaskRuleListTest {

    private DynamicObject rule;
    private DynamicObject another;
    private HostView list;

    @Before
    public void setUp() {
        DataStore.clear();
        DynamicObject org = DataStore.insert("bos_org");
        DynamicObject msg = DataStore.insert("hpdi_msgsubscriber");
        rule = DataStore.insert("hpdi_taskrule", "createorg", org, "msgsubscriber", msg, "status", "C", "enable", "0");
        another = DataStore.insert("hpdi_taskrule", "createorg", org, "msgsubscriber", msg, "status", "C", "enable", "1");
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId("hpdi_taskrule");
        list = HostView.open(parameter, new TaskRuleList());
    }

    private static String stored(DynamicObject rule) {
        return DataStore.load("hpdi_taskrule", rule.get("id")).getString("enable");
    }

    @Test
    public void enableOneRuleConfirmsAndDisablesTheOtherButRefusesMany() {
        list.select(rule.get("id"), another.get("id"));
        // Two selected rows are refused with an error before any confirm, and the operation is
        // logged as cancelled.
        list.invokeOperation("enable");
        assertEquals(asList("error: 不支持批量启用任务规则！", "cancelled: enable"), list.shown);

        list.select(rule.get("id"));
        list.invokeOperation("enable");
        // With one row selected, enable is logged as cancelled at index 3 while the confirm waits,
        // after the two earlier entries and the new confirm.
        assertEquals("cancelled: enable", list.shown.get(3));
        list.answer(MessageBoxResult.Yes);
        // Yes enables the chosen rule and disables the other enabled rule of the same org and
        // message.
        assertEquals(asList("1", "0"), asList(stored(rule), stored(another)));
    }

    @Test
    public void disableOneRuleConfirmsForLastEnabledButRefusesMany() {
        list.select(rule.get("id"), another.get("id"));
        list.invokeOperation("disable");
        assertEquals(asList("error: 不支持批量禁用任务规则！", "cancelled: disable"), list.shown);
        // The refused batch changes neither stored flag.
        assertEquals(asList("0", "1"), asList(stored(rule), stored(another)));

        list.select(another.get("id"));
        list.invokeOperation("disable");
        // another is the last enabled rule of its message, so disable asks first, and Yes disables
        // it.
        assertEquals("cancelled: disable", list.shown.get(3));
        list.answer(MessageBoxResult.Yes);
        assertEquals("0", stored(another));
    }
}
