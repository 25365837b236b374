/*
 * Drives TaskRuleEdit through the card host and checks what it logs, writes to the model and
 * stores. setUp seeds five payroll activity groups that differ in status, enable flag or message,
 * so each offered list shows which of these the card filters on. card.shown is the ordered log of
 * messages, confirms, opened forms and toolbar changes, so every index counts all earlier entries.
 */
package kd.swc.hpdi.formplugin.web.basedata;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.MessageBoxResult;
import kd.bos.host.DataStore;
import kd.bos.host.HostView;
import kd.bos.list.ListShowParameter;

public class TaskRuleEditTest {

    /**
     * The four toolbar controls the card turns on and off together; the log prints them as one
     * entry after the enabled or disabled prefix.
     */
    private static final String TOOLBAR = "advcontoolbarap, bar_addpayrollactg, bar_addentry, bar_deleteentry";
    private static final String EXISTS = "error: 一个已订阅消息只能创建一个任务规则，请先删除或禁用现有任务规则！";
    private static final String NO_MESSAGE = "error: 请先选择已订阅消息";

    private DynamicObject org;
    private DynamicObject msg;
    private DynamicObject otherMsg;
    private DynamicObject group1;
    private DynamicObject group2;
    private DynamicObject disabledGroup;
    private DynamicObject otherMsgGroup;

    @Before
    public void setUp() {
        DataStore.clear();
        org = DataStore.insert("bos_org");
        msg = DataStore.insert("hpdi_msgsubscriber");
        otherMsg = DataStore.insert("hpdi_msgsubscriber");
        // PG-01 and PG-02 are audited and enabled on msg. PG-03 has status A, PG-04 is disabled
        // and PG-05 belongs to otherMsg.
        group1 = group("PG-01", "C", "1", msg);
        group2 = group("PG-02", "C", "1", msg);
        group("PG-03", "A", "1", msg);
        disabledGroup = group("PG-04", "C", "0", msg);
        otherMsgGroup = group("PG-05", "C", "1", otherMsg);
    }

    private static DynamicObject group(String number, String status, String enable, DynamicObject msgsubscriber) {
        return DataStore.insert("hpdi_payrollactg", "number", number, "status", status, "enable", enable,
            "msgsubscriber", msgsubscriber);
    }

    /**
     * Every row gets executeseq 9, so a test can see whether the card renumbers the rows.
     */
    private DynamicObject rule(DynamicObject msgsubscriber, String status, String enable, DynamicObject... groups) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject group : groups) {
            DynamicObject row = new DynamicObject();
            row.set("executeseq", 9);
            row.set("payrollactg", group);
            rows.add(row);
        }
        return DataStore.insert("hpdi_taskrule", "createorg", org, "msgsubscriber", msgsubscriber, "status", status,
            "enable", enable, "entryentity", rows);
    }

    private static HostView open(DynamicObject rule) {
        BaseShowParameter parameter = new BaseShowParameter();
        parameter.setFormId("hpdi_taskrule");
        parameter.setPkId(rule == null ? null : rule.get("id"));
        return HostView.open(parameter, new TaskRuleEdit());
    }

    private static DynamicObjectCollection rows(HostView card) {
        return card.getModel().getEntryEntity("entryentity");
    }

    private static String stored(DynamicObject rule, String key) {
        return DataStore.load("hpdi_taskrule", rule.get("id")).getString(key);
    }

    @Test
    public void openRenumbersRowsEnablesToolbarAndCachesMessage() {
        DynamicObject rule = rule(msg, "C", "1", group1, group2);
        HostView card = open(rule);
        // Both stored sequences were 9, so 1 and 2 show the card renumbers rows from 1 when it
        // opens.
        assertEquals(asList(1, 2), asList(rows(card).get(0).get("executeseq"), rows(card).get(1).get("executeseq")));
        assertEquals(asList("enabled: " + TOOLBAR), card.shown);
        // The message id is kept in the page cache as a string under msgsubscriberid.
        assertEquals(msg.getString("id"), card.getPageCache().get("msgsubscriberid"));

        BaseShowParameter parameter = new BaseShowParameter();
        parameter.setFormId("hpdi_taskrule");
        parameter.setPkId(rule.get("id"));
        // With tool_enable set to false, the card logs a disable right after the enable.
        parameter.setCustomParam("tool_enable", "false");
        assertEquals(asList("enabled: " + TOOLBAR, "disabled: " + TOOLBAR),
            HostView.open(parameter, new TaskRuleEdit()).shown);
    }

    @Test
    public void addPayrollActgOffersUnusedAuditedGroupsAndAppendsTheSelected() {
        HostView card = open(rule(msg, "C", "1", group1));
        card.click("bar_addpayrollactg");
        ListShowParameter list = (ListShowParameter) card.shownForm;
        assertEquals("Modal", list.getOpenStyle().getShowType().name());
        assertEquals(false, list.isMultiSelect());
        // The list leaves out groups already in the rule (group1) and groups with status A
        // (PG-03). It still offers a disabled group and a group of the other message.
        assertEquals("form: bos_listf7 of hpdi_payrollactg offers " + asList(group2.get("id"), disabledGroup.get("id"),
            otherMsgGroup.get("id")),
            card.shown.get(1));

        card.closeShownForm(null);
        assertEquals(1, rows(card).size());
        ListSelectedRowCollection selection = new ListSelectedRowCollection();
        selection.add(new ListSelectedRow(group2.get("id")));
        card.closeShownForm(selection);
        // The new row is numbered one past the existing row, and adding it disables the toolbar.
        assertEquals(2, rows(card).get(1).get("executeseq"));
        assertEquals("PG-02", rows(card).get(1).getString("payrollactg.number"));
        assertEquals("disabled: " + TOOLBAR, card.shown.get(2));
    }

    @Test
    public void addEntryAppendsBlankRowWithNextSequence() {
        HostView card = open(rule(msg, "C", "1", group1));
        // bar_addentry appends an empty row numbered one past the last and also disables the
        // toolbar.
        card.click("bar_addentry");
        assertEquals(2, rows(card).size());
        assertEquals(2, rows(card).get(1).get("executeseq"));
        assertNull(rows(card).get(1).get("payrollactg"));
        assertEquals("disabled: " + TOOLBAR, card.shown.get(1));
    }

    @Test
    public void payrollActgF7NeedsMessageAndOffersItsEnabledAuditedGroups() {
        // With no message chosen, F7 on the group field only gives a tip, at index 2 after the
        // toolbar's enabled and disabled entries.
        HostView card = open(null);
        card.click("bar_addentry");
        card.pressF7("payrollactg");
        assertEquals("tip: 请先选择已订阅消息", card.shown.get(2));
        assertNull(card.shownForm);

        card.getModel().setValue("msgsubscriber", msg.get("id"));
        card.pressF7("payrollactg");
        // Once the message is set, F7 offers only the audited, enabled groups of that message.
        assertEquals("form: bos_listf7 of hpdi_payrollactg offers " + asList(group1.get("id"), group2.get("id")),
            card.shown.get(3));
    }

    @Test
    public void changingMessageConfirmsClearingGroupOrPutsMessageBack() {
        HostView card = open(rule(msg, "C", "1", group1));
        // Changing the message of a card that has a group asks for confirmation; Yes clears the
        // group and keeps the new message.
        card.getModel().setValue("msgsubscriber", otherMsg.get("id"));
        card.answer(MessageBoxResult.Yes);
        assertNull(card.getModel().getValue("payrollactg"));
        assertEquals(otherMsg.get("id"), ((DynamicObject) card.getModel().getValue("msgsubscriber")).get("id"));

        card = open(rule(msg, "C", "1", group1));
        card.getModel().setValue("msgsubscriber", otherMsg.get("id"));
        // Cancel puts the old message back, and putting it back raises no second confirm, so the
        // log holds exactly one.
        card.answer(MessageBoxResult.Cancel);
        assertEquals(msg.get("id"), ((DynamicObject) card.getModel().getValue("msgsubscriber")).get("id"));
        assertEquals(1, card.shown.stream().filter(line -> line.startsWith("confirm: 更改已订阅消息")).count());

        // On a new card, setting the first message after a row was added still asks. Cancel
        // returns the message to null and the row keeps its group.
        card = open(null);
        card.click("bar_addpayrollactg");
        ListSelectedRowCollection selection = new ListSelectedRowCollection();
        selection.add(new ListSelectedRow(group1.get("id")));
        card.closeShownForm(selection);
        card.getModel().setValue("msgsubscriber", msg.get("id"));
        card.answer(MessageBoxResult.Cancel);
        assertNull(card.getModel().getValue("msgsubscriber"));
        assertEquals("PG-01", rows(card).get(0).getString("payrollactg.number"));
        assertEquals(1, card.shown.stream().filter(line -> line.startsWith("confirm: 更改已订阅消息")).count());
    }

    @Test
    public void saveRefusesSecondEnabledRuleOfMessageAndChecksStoredRuleOnlyWhenMessageChanged() {
        // An enabled rule already holds msg for this org, so saving a second one is refused and
        // the id stays 0.
        DynamicObject existing = rule(msg, "C", "1");
        HostView card = open(null);
        card.getModel().setValue("createorg", org.get("id"));
        card.getModel().setValue("msgsubscriber", msg.get("id"));
        card.invokeOperation("save");
        assertEquals(asList(EXISTS, "cancelled: save"), card.shown.subList(1, 3));
        assertEquals(0L, card.getModel().getValue("id"));

        card.getModel().setValue("msgsubscriber", otherMsg.get("id"));
        card.invokeOperation("submit");
        DynamicObject saved = DataStore.load("hpdi_taskrule", card.getModel().getValue("id"));
        assertEquals(otherMsg.get("id"), saved.get("msgsubscriber.id"));

        // Once otherMsg is also taken, saving existing unchanged passes, but switching it to
        // otherMsg is refused. The check runs only when the message differs from the stored one.
        rule(otherMsg, "C", "1");
        card = open(existing);
        card.invokeOperation("save");
        card.getModel().setValue("msgsubscriber", otherMsg.get("id"));
        card.invokeOperation("save");
        assertEquals(asList("operation: save", EXISTS, "cancelled: save"), card.shown.subList(1, 4));

        // A missing message fails the save both on a new card and on a stored one, and the stored
        // rule keeps its message.
        card = open(null);
        card.getModel().setValue("createorg", org.get("id"));
        card.invokeOperation("save");
        assertEquals(asList(NO_MESSAGE, "cancelled: save"), card.shown.subList(1, 3));
        assertEquals(0L, card.getModel().getValue("id"));
        card = open(existing);
        card.getModel().setValue("msgsubscriber", null);
        card.invokeOperation("save");
        assertEquals(asList(NO_MESSAGE, "cancelled: save"), card.shown.subList(1, 3));
        assertEquals(msg.get("id"), DataStore.load("hpdi_taskrule", existing.get("id")).get("msgsubscriber.id"));
    }

    @Test
    public void enableConfirmsWhenAnotherRuleIsEnabledAndDisablesIt() {
        DynamicObject rule = rule(msg, "C", "0");
        DynamicObject another = rule(msg, "C", "1");
        HostView card = open(rule);
        card.invokeOperation("enable");
        // The enable is logged as cancelled while the confirm is open, and Cancel leaves both
        // flags unchanged.
        card.answer(MessageBoxResult.Cancel);
        assertEquals("cancelled: enable", card.shown.get(2));
        assertEquals(asList("0", "1"), asList(stored(rule, "enable"), stored(another, "enable")));

        card.invokeOperation("enable");
        // Yes enables this rule and disables the other rule of the same org and message.
        card.answer(MessageBoxResult.Yes);
        assertEquals(asList("1", "0"), asList(stored(rule, "enable"), stored(another, "enable")));

        DynamicObject alone = rule(otherMsg, "C", "0");
        // With no other rule on the message, enable runs without asking.
        open(alone).invokeOperation("enable");
        assertEquals("1", stored(alone, "enable"));
    }

    @Test
    public void disableConfirmsForLastEnabledAuditedRule() {
        DynamicObject rule = rule(msg, "C", "1");
        HostView card = open(rule);
        // The only rule on msg is enabled and audited, so disable asks first, and Yes disables it.
        card.invokeOperation("disable");
        assertEquals("cancelled: disable", card.shown.get(2));
        assertEquals("1", stored(rule, "enable"));
        card.answer(MessageBoxResult.Yes);
        assertEquals("0", stored(rule, "enable"));

        DynamicObject draft = rule(otherMsg, "A", "1");
        card = open(draft);
        // A rule with status A is disabled directly: the log shows only the toolbar and the
        // operation.
        card.invokeOperation("disable");
        assertEquals(asList("enabled: " + TOOLBAR, "operation: disable"), card.shown);
        assertEquals("0", stored(draft, "enable"));
    }
}
