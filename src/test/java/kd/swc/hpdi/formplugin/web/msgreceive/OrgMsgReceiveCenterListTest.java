/*
 * Checks OrgMsgReceiveCenterList on two disabled records of one org that differ by title. It
 * covers automatic task creation, opening the task centre for a single record, and the enable and
 * disable buttons, each of which asks before it runs.
 */
package kd.swc.hpdi.formplugin.web.msgreceive;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.host.DataStore;
import kd.bos.host.HostView;
import kd.bos.list.ListShowParameter;

public class OrgMsgReceiveCenterListTest {

    private DynamicObject org;
    private DynamicObject first;
    private DynamicObject second;
    private HostView list;

    @Before
    public void setUp() {
        DataStore.clear();
        org = DataStore.insert("bos_org");
        first = DataStore.insert("hpdi_orgmsgrecvcenter", "org", org, "msgtitle", "入职", "enable", "0");
        second = DataStore.insert("hpdi_orgmsgrecvcenter", "org", org, "msgtitle", "离职", "enable", "0");
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId("hpdi_orgmsgrecvcenter");
        list = HostView.open(parameter, new OrgMsgReceiveCenterList());
    }

    private static String stored(DynamicObject record) {
        return DataStore.load("hpdi_orgmsgrecvcenter", record.get("id")).getString("enable");
    }

    @Test
    public void autoCreateTaskConfirmsThenRunsAndRefreshes() {
        list.select(first.get("id"), second.get("id"));
        // Each autocreatetask attempt logs the confirm and then a cancel while it waits. No adds
        // nothing, and Yes runs the operation and refreshes.
        list.invokeOperation("autocreatetask");
        list.answer(MessageBoxResult.No);
        list.invokeOperation("autocreatetask");
        list.answer(MessageBoxResult.Yes);
        String confirm = "confirm: 选中的2条消息将根据任务规则自动创建任务，确认继续？";
        assertEquals(asList(confirm, "cancelled: autocreatetask", confirm, "cancelled: autocreatetask",
            "operation: autocreatetask", "operation: refresh"), list.shown);
    }

    @Test
    public void createTaskOpensTaskCentreOfOneMessage() {
        list.select(second.get("id"));
        list.invokeOperation("createtask");
        FormShowParameter form = list.shownForm;
        // The task centre opens in a new main tab whose page id is the form id followed by the
        // record id.
        assertEquals(asList("hpdi_taskcenter", ShowType.MainNewTabPage, "hpdi_taskcenter" + second.get("id")),
            asList(form.getFormId(), form.getOpenStyle().getShowType(), form.getPageId()));
        // The org id, the record id and a name made of the record's title plus a suffix are passed
        // as strings.
        assertEquals(asList(org.getString("id"), second.getString("id"), "离职任务"), asList(form.getCustomParam("orgid"),
            form.getCustomParam("orgmsgrecvcenter"), form.getCustomParam("name")));
        // TRUE from the task centre reports success and refreshes, while null only refreshes.
        list.closeShownForm(Boolean.TRUE);
        list.closeShownForm(null);
        assertEquals(asList("success: 创建完成", "operation: refresh", "operation: refresh"), list.shown.subList(2, 5));

        list.shown.clear();
        list.select(first.get("id"), second.get("id"));
        list.invokeOperation("createtask");
        // Two selected rows are refused with an error and a cancel entry.
        assertEquals(asList("error: 不支持批量创建任务，请重新选择数据！", "cancelled: createtask"), list.shown);
    }

    @Test
    public void enableAndDisableConfirmForSelectedMessages() {
        // With nothing selected, bar_enable logs nothing.
        list.click("bar_enable");
        list.select(first.get("id"), second.get("id"));
        list.click("bar_disable");
        list.answer(MessageBoxResult.No);
        // Unlike the other actions, no cancel entry appears while a confirm waits. No leaves both
        // flags at 0 until the enable gets a Yes.
        list.click("bar_enable");
        list.answer(MessageBoxResult.Yes);
        assertEquals(asList("confirm: 选中的2条消息将被禁用，是否继续？", "confirm: 选中的2条消息将被启用，是否继续？",
            "operation: enable"), list.shown);
        assertEquals(asList("1", "1"), asList(stored(first), stored(second)));

        list.select(first.get("id"));
        // Disable applies only to the selected row, so second stays enabled.
        list.click("bar_disable");
        list.answer(MessageBoxResult.Yes);
        assertEquals(asList("0", "1"), asList(stored(first), stored(second)));
    }
}
