/*
 * Checks MsgReceiveCenterList's business unit matching and setting on two records: failed, with
 * bumapstatus C, and matched, with B.
 */
package kd.swc.hpdi.formplugin.web.msgreceive;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.host.DataStore;
import kd.bos.host.HostView;
import kd.bos.list.ListShowParameter;

public class MsgReceiveCenterListTest {

    private Object failed;
    private Object matched;
    private HostView list;

    @Before
    public void setUp() {
        DataStore.clear();
        failed = DataStore.insert("hpdi_msgrecvcenter", "bumapstatus", "C").get("id");
        matched = DataStore.insert("hpdi_msgrecvcenter", "bumapstatus", "B").get("id");
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId("hpdi_msgrecvcenter");
        list = HostView.open(parameter, new MsgReceiveCenterList());
    }

    @Test
    public void mapBuConfirmsThenRunsAndRefreshes() {
        // With nothing selected, mapbu runs without a confirm. With rows selected, each attempt
        // logs the confirm and then a cancel while it waits. No adds nothing more, and Yes runs
        // mapbu and then refreshes.
        list.invokeOperation("mapbu");
        list.select(failed, matched);
        list.invokeOperation("mapbu");
        list.answer(MessageBoxResult.No);
        list.invokeOperation("mapbu");
        list.answer(MessageBoxResult.Yes);
        String confirm = "confirm: 选中的2条消息将根据业务单元取值设置自动进行业务单元匹配，是否继续？";
        assertEquals(asList("operation: mapbu", confirm, "cancelled: mapbu", confirm, "cancelled: mapbu",
            "operation: mapbu", "operation: refresh"), list.shown);
    }

    @Test
    public void setBuOpensFailedMessageAndReportsItsSave() {
        list.select(failed);
        list.invokeOperation("setbu");
        // setbu on one failed row opens that record modally in the card, under its own caption.
        BaseShowParameter form = (BaseShowParameter) list.shownForm;
        assertEquals(asList("hpdi_msgrecvcenter", ShowType.Modal, "设置业务单元", failed),
            asList(form.getFormId(), form.getOpenStyle().getShowType(), form.getCaption(), form.getPkId()));
        HostView card = HostView.open(form, new MsgReceiveCenterEdit());
        card.invokeOperation("save");
        // TRUE from the card's save shows the success message and refreshes, while closing with
        // null only refreshes.
        list.closeShownForm(card.returnData);
        list.closeShownForm(null);
        assertEquals(asList("success: 匹配完成", "operation: refresh", "operation: refresh"), list.shown.subList(2, 5));

        list.shown.clear();
        list.select(matched);
        list.invokeOperation("setbu");
        list.select(failed, matched);
        list.invokeOperation("setbu");
        // A matched row gets a tip and two rows get an error. Both log the operation first and add
        // no cancel entry.
        assertEquals(asList("operation: setbu", "tip: 只有业务单元匹配状态为匹配失败的消息才能设置业务单元！",
            "operation: setbu", "error: 不支持批量设置业务单元，请重新选择数据！"), list.shown);
    }
}
