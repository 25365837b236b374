/*
 * Drives two list operations on subscription messages. For "mapbu", beforeDoOperation cancels the
 * first attempt and asks a Yes/No question. A "Yes" reruns the operation with the "afterconfirm"
 * variable set, which lets it through, and a successful run refreshes the list. For "setbu", a
 * successful operation leads to a single-row check of the record's bumapstatus, and only status
 * "C" opens the message form as a modal dialog. The close callback of that form shows a success
 * message when the form returns true, and refreshes the list in every case.
 */
package kd.swc.hpdi.formplugin.web.msgreceive;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.swc.hpdi.business.msgreceive.MsgReceiveHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCStringUtils;

/**
 * 订阅消息处理列表插件
 */
public class MsgReceiveCenterList extends AbstractListPlugin {

    /**
     * Operation key for automatic business unit matching, handled both before and after it runs.
     */
    private static final String OP_MAP_BU = "mapbu";
    /**
     * Operation key whose successful completion starts the manual business unit setting flow.
     */
    private static final String OP_SET_BU = "setbu";
    /**
     * Action id that ties the modal form's close event back to closedCallBack.
     */
    private static final String SET_BU_CALLBACK = "setbucallback";

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate)args.getSource();
        switch(operate.getOperateKey()) {
            case OP_MAP_BU:
                // 匹配业务单元
                mapBUAndCreateOrgMsgReceiveCenter(args, operate);
                break;
            default:
                break;
        }
    }

    /**
     * 设置业务单元并匹配数据
     */
    private void setBUAndCreateOrgMsgReceiveCenter() {

        IListView view = (IListView)getView();
        ListSelectedRowCollection selectedRows = view.getSelectedRows();
        int pkIdsSize = selectedRows.size();
        // Only one row may be chosen; two or more rows show an error and open nothing.
        if (pkIdsSize > 1) {
            getView().showErrorNotification(ResManager.loadKDString("不支持批量设置业务单元，请重新选择数据！",
                    "MsgReceiveCenterList_0", "swc-hpdi-formplugin"));
            return;
        }

        Long pkId = (Long)selectedRows.get(0).getPrimaryKeyValue();
        // Reloads id and bumapstatus for the chosen key from the list's own entity, so the status
        // check uses stored data rather than the list row.
        DynamicObject[] dataEntities = getDataEntities(view, new Long[]{pkId});
        if (null == dataEntities) {
            return;
        }

        DynamicObject dataEntity = dataEntities[0];
        if (SWCStringUtils.equals(dataEntity.getString("bumapstatus"), "C")) {// 只有匹配失败的消息才能设置业务单元
            //弹出订阅消息数据表单
            showMsgReceiveCenter(pkId);
        } else {
            getView().showTipNotification(ResManager.loadKDString("只有业务单元匹配状态为匹配失败的消息才能设置业务单元！",
                    "MsgReceiveCenterList_1", "swc-hpdi-formplugin"));
        }
    }

    /**
     * 展示订阅消息表单
     * @param pkId 订阅消息主键
     */
    private void showMsgReceiveCenter(Long pkId) {
        if (null == pkId) {
            return;
        }
        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId("hpdi_msgrecvcenter");
        //设置弹出页面的呈现方式(模态方式)
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        // The close callback carries SET_BU_CALLBACK so that closedCallBack can tell this form's
        // close apart from others.
        CloseCallBack closeCallBack = new CloseCallBack(this, SET_BU_CALLBACK);
        showParameter.setCloseCallBack(closeCallBack);
        showParameter.setCaption(ResManager.loadKDString("设置业务单元",
                "MsgReceiveCenterList_2", "swc-hpdi-formplugin"));
        // Opens the existing message record by its key, not a new record.
        showParameter.setPkId(pkId);
        getView().showForm(showParameter);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        switch (closedCallBackEvent.getActionId()) {
            case SET_BU_CALLBACK:
                // Return data of the child form; a missing or false value skips the success
                // message.
                Boolean isSaveSuccess = (Boolean)closedCallBackEvent.getReturnData();
                if (null != isSaveSuccess && isSaveSuccess) {
                    getView().showSuccessNotification(ResManager.loadKDString("匹配完成",
                            "MsgReceiveCenterList_3", "swc-hpdi-formplugin"));
                }
                // The refresh runs whether or not the save succeeded, so the list shows the
                // current match statuses.
                getView().invokeOperation("refresh");
                break;
            default:
                break;
        }
    }

    /**
     * 匹配业务单元前的确认提示
     * @param args 操作前事件参数
     * @param operate 当前操作
     */
    private void mapBUAndCreateOrgMsgReceiveCenter(BeforeDoOperationEventArgs args, FormOperate operate) {
        IListView view = (IListView)getView();
        ListSelectedRowCollection selectedRows = view.getSelectedRows();
        // The ids are read before the confirm check only to supply the row count shown in the
        // prompt.
        Long[] pkIds = MsgReceiveHelper.getSelectRowIds(selectedRows);
        RefObject<String> afterConfirm = new RefObject<>();
        // A run started from confirmCallBack carries "afterconfirm" and passes through without a
        // prompt.
        if (operate.getOption().tryGetVariableValue("afterconfirm", afterConfirm)){
            return;
        }
        // With nothing selected, the operation is neither cancelled nor confirmed and runs as it
        // is. Otherwise it is cancelled, and the prompt shows the count, for example 3 for three
        // selected rows.
        if (!selectedRows.isEmpty()){
            args.setCancel(true);
            getView().showConfirm(String.format(ResManager.loadKDString("选中的%s条消息将根据业务单元取值设置自动进行业务单元匹配，是否继续？",
                    "MsgReceiveCenterList_6", "swc-hpdi-formplugin"),pkIds.length),
                    MessageBoxOptions.YesNo,
                    new ConfirmCallBackListener("paramcllback", this));
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        switch (afterDoOperationEventArgs.getOperateKey()) {
            case OP_SET_BU:
                // The setting flow opens only after the "setbu" operation itself has succeeded.
                if (afterDoOperationEventArgs.getOperationResult().isSuccess()) {
                    // 设置业务单元
                    setBUAndCreateOrgMsgReceiveCenter();
                }
                break;
            case OP_MAP_BU:
                if (afterDoOperationEventArgs.getOperationResult().isSuccess()) {
                    // A successful match is followed by a refresh so that the updated statuses
                    // appear in the list.
                    getView().invokeOperation("refresh");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        // Only a "Yes" on the "paramcllback" box reruns matching; "No" leaves the cancelled
        // operation cancelled.
        if (SWCStringUtils.equals("paramcllback",
                messageBoxClosedEvent.getCallBackId())
                && messageBoxClosedEvent.getResult() == MessageBoxResult.Yes) {
            OperateOption operateOption = OperateOption.create();
            // Only the presence of this variable is checked by mapBUAndCreateOrgMsgReceiveCenter;
            // its value is not read.
            operateOption.setVariableValue("afterconfirm","true");
            getView().invokeOperation(OP_MAP_BU, operateOption);
        }
    }

    private DynamicObject[] getDataEntities(IListView view, Long[] pkIds) {

        // Queries the list's bill form entity for the given ids, loading only id and bumapstatus.
        SWCDataServiceHelper serviceHelper = new SWCDataServiceHelper(view.getBillFormId());
        QFilter qFilter = new QFilter("id", "in", pkIds);
        return serviceHelper.query("id, bumapstatus", new QFilter[] {qFilter});
    }
}
