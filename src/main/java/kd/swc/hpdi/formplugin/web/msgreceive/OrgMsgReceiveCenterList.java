/*
 * List plugin that adds confirmations and follow-up steps to the message receive center list. The
 * "autocreatetask" operation is cancelled on its first run and replaced by a Yes/No dialog. On
 * Yes, confirmCallBack runs it again with an "afterconfirm" variable, which beforeDoOperation lets
 * through, and afterDoOperation then refreshes the list. The "createtask" operation is cancelled
 * when several rows are selected. On success it reloads the saved message and opens the task
 * center in a new tab, whose close callback reports the result and refreshes. The enable and
 * disable toolbar buttons show a confirm dialog with the selected count and run "enable" or
 * "disable" only on Yes.
 */
package kd.swc.hpdi.formplugin.web.msgreceive;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ItemClickEvent;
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

/**
 * 消息中心列表页面插件
 */
public class OrgMsgReceiveCenterList extends AbstractListPlugin {

    /**
     * Operation keys are matched in both beforeDoOperation and afterDoOperation, and callback ids
     * must equal the ids handed to ConfirmCallBackListener or CloseCallBack so the callbacks can
     * route them.
     */
    private static final String OP_CREATE_TASK = "createtask";
    private static final String OP_AUTO_CREATE_TASK = "autocreatetask";
    private static final String CREATE_TASK_CALLBACK = "createtaskcallback";
    /**
     * Each toolbar item key is paired with the confirm callback id that later runs the matching
     * operation.
     */
    private static final String BAR_DISABLE = "bar_disable";
    private static final String DISABLE_CALL_BACK = "disablecallback";
    private static final String BAR_ENABLE = "bar_enable";
    private static final String ENABLE_CALL_BACK = "enablecallback";

    /**
     * 操作执行前：按操作类型分别处理自动创建任务与创建任务
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        // Any other operation key falls to default and runs without interception.
        switch (operate.getOperateKey()) {
            case OP_AUTO_CREATE_TASK:
                autoCreateTask(args, operate);
                break;
            case OP_CREATE_TASK:
                createTask (args);
                break;
            default:
                break;
        }
    }
    /**
     * 客户端操作
     */
    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        switch (evt.getItemKey()) {
            case BAR_DISABLE:
                int disableRowSize = getSelectRowSize();
                // With no rows selected no dialog appears, so the click has no effect.
                if (disableRowSize != 0) {
                    this.getView().showConfirm(String.format(ResManager.loadKDString("选中的%s条消息将被禁用，是否继续？", "OrgMsgReceiveCenterList_5", "swc-hpdi-formplugin"), disableRowSize), MessageBoxOptions.YesNo,
                            new ConfirmCallBackListener(DISABLE_CALL_BACK, this));
                }
                break;
            case BAR_ENABLE:
                int enableRowSize = getSelectRowSize();
                if (enableRowSize != 0) {
                    this.getView().showConfirm(String.format(ResManager.loadKDString("选中的%s条消息将被启用，是否继续？", "OrgMsgReceiveCenterList_6", "swc-hpdi-formplugin"), enableRowSize), MessageBoxOptions.YesNo,
                            new ConfirmCallBackListener(ENABLE_CALL_BACK, this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * get select row size
     * @return selected rows size
     */
    private int getSelectRowSize() {
        IListView view = (IListView) getView();
        ListSelectedRowCollection selectedRows = view.getSelectedRows();
        return selectedRows.size();
    }

    /**
     * 批量操作校验处理
     * @param args
     */
    private void createTask (BeforeDoOperationEventArgs args) {
        // 是否为批量操作，若是提示用户重新选择数据
        IListView view = (IListView) this.getView();
        ListSelectedRowCollection selectedRows = view.getSelectedRows();
        int pkIdsSize = selectedRows.size();
        if (pkIdsSize > 1) {
            this.getView().showErrorNotification(ResManager.loadKDString("不支持批量创建任务，请重新选择数据！", "OrgMsgReceiveCenterList_0", "swc-hpdi-formplugin"));
            args.setCancel(true);
        }
    }

    /**
     * 在列表视图中打开对应的任务中心表单面板，实现手动创建任务场景
     * @param dataEntity
     */
    private void showTaskCenter(DynamicObject dataEntity) {
        // 打开表单，进入任务中心表单
        if (null != dataEntity) {
            BaseShowParameter showParameter = new BaseShowParameter();
            showParameter.setFormId("hpdi_taskcenter");
            showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            // The page id is the form id plus the message id, so message 1001 gives
            // "hpdi_taskcenter1001" and each message gets its own page id.
            showParameter.setPageId("hpdi_taskcenter" + dataEntity.getString("id"));
            showParameter.setCloseCallBack(new CloseCallBack(this, CREATE_TASK_CALLBACK));
            // Passes the message's organization, its id and a task name built from the message
            // title to the opened form.
            showParameter.setCustomParam("orgid",dataEntity.getString("org.id"));// 消息的所属组织
            showParameter.setCustomParam("orgmsgrecvcenter", dataEntity.getString("id"));// msg-receive-center.id
            showParameter.setCustomParam("name", String.format(ResManager.loadKDString("%s任务", "OrgMsgReceiveCenterList_2", "swc-hpdi-formplugin"), dataEntity.getString("msgtitle")));
            this.getView().showForm(showParameter);
        }
    }

    /**
     * 任务中心关闭后提示创建结果并刷新列表
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        switch(closedCallBackEvent.getActionId()){
            case CREATE_TASK_CALLBACK:
                // The return data is cast to Boolean, and null or false only skips the success
                // notice. The list is refreshed in every case.
                Boolean isSaveSuccess = (Boolean) closedCallBackEvent.getReturnData();
                if (null != isSaveSuccess && isSaveSuccess) {
                    this.getView().showSuccessNotification(ResManager.loadKDString("创建完成", "OrgMsgReceiveCenterList_3", "swc-hpdi-formplugin"));
                }
                this.getView().invokeOperation("refresh");
                break;
            default:
                break;
        }
    }

    /**
     * 自动创建任务前弹出确认框，确认后带 afterconfirm 参数重新执行操作
     * @param args
     * @param operate
     */
    private void autoCreateTask(BeforeDoOperationEventArgs args, FormOperate operate) {
        IListView view = (IListView) this.getView();
        ListSelectedRowCollection selectedRows = view.getSelectedRows();
        Long[] pkIds = MsgReceiveHelper.getSelectRowIds(selectedRows);
        RefObject<String> afterConfirm = new RefObject<>();
        // tryGetVariableValue is true when the option carries "afterconfirm", as set by
        // confirmCallBack on the re-run. The method then returns without cancelling, so the
        // confirmed run goes ahead.
        if (operate.getOption().tryGetVariableValue("afterconfirm", afterConfirm)){
            return;
        }
        // With an empty selection the operation is neither cancelled nor confirmed and runs as it
        // is.
        if(!selectedRows.isEmpty()) {
            args.setCancel(true);
            // The count shown is the length of the id array from MsgReceiveHelper, not the raw
            // selection size.
            this.getView().showConfirm(String.format(ResManager.loadKDString("选中的%s条消息将根据任务规则自动创建任务，确认继续？", "OrgMsgReceiveCenterList_4", "swc-hpdi-formplugin"), pkIds.length), MessageBoxOptions.YesNo,
                    new ConfirmCallBackListener("paramcllback", this));
        }
    }
    /**
     * 自动创建任务后刷新列表；创建任务成功后打开任务中心
     * @param afterDoOperationEventArgs
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        String operateKey = afterDoOperationEventArgs.getOperateKey();
        // Reacts per operation key after the operation has executed; other keys are ignored.
        switch(operateKey) {
            case OP_AUTO_CREATE_TASK :
                this.getView().invokeOperation("refresh");
                break;
            case OP_CREATE_TASK :
                OperationResult operationResult = afterDoOperationEventArgs.getOperationResult();
                // A failed result skips the lookup, so no task center opens.
                if (operationResult.isSuccess()) {
                    Long[] successPkIds = operationResult.getSuccessPkIds().stream().toArray(Long[]::new);
                    DynamicObject[] dataEntities = getDataEntities((IListView) this.getView(), successPkIds);
                    // Only the first queried row is shown, which matches createTask allowing at
                    // most one selected row.
                    if (null != dataEntities) {
                        this.showTaskCenter(dataEntities[0]);
                    }
                }
                break;
            default :
                break;
        }
    }

        /**
         * Routes dialog results by callback id, and every branch acts only on a Yes answer.
         */
        @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        switch (messageBoxClosedEvent.getCallBackId()) {
            case "paramcllback":
                if(messageBoxClosedEvent.getResult() == MessageBoxResult.Yes) {
                OperateOption operateOption = OperateOption.create();
                // Setting "afterconfirm" makes autoCreateTask return early on the re-invoked
                // operation, so the dialog is not shown again in a loop.
                operateOption.setVariableValue("afterconfirm", "true");
                this.getView().invokeOperation(OP_AUTO_CREATE_TASK, operateOption);
               }
                break;
            case DISABLE_CALL_BACK:
                // Runs the list's "disable" operation on the current selection, which is the
                // selection counted in itemClick.
                if(messageBoxClosedEvent.getResult() == MessageBoxResult.Yes)
                    this.getView().invokeOperation("disable");
                break;
            case ENABLE_CALL_BACK:
                if(messageBoxClosedEvent.getResult() == MessageBoxResult.Yes)
                    this.getView().invokeOperation("enable");
                break;
            default:
                break;
        }
    }

    /**
     * 根据success elements来获取消息中心
     * @param view
     * @param pkIds
     * @return
     */
    private DynamicObject[] getDataEntities(IListView view, Long[] pkIds) {
        // Queries the list's own bill form by primary key.
        SWCDataServiceHelper serviceHelper = new SWCDataServiceHelper(view.getBillFormId());
        QFilter qFilter = new QFilter("id", "in", pkIds);
        // The field list includes org, id and msgtitle, which showTaskCenter reads through
        // "org.id", "id" and "msgtitle".
        return serviceHelper.query("id, msgtitle, taskcreatestatus, enable, org", new QFilter[]{qFilter});
    }

}
