/*
 * Guards the enable and disable list operations for task rules. Both operations are limited to a
 * single selected row, and each may cancel the operation to ask the user for confirmation. On a
 * "Yes" answer, confirmCallBack re-invokes the same operation with a marker option variable set,
 * so the second pass through beforeDoOperation skips the prompt. When enabling is confirmed, the
 * other record returned by TaskRuleHelper.getAnotherData has its enable field set to "0" and is
 * saved before the enable operation continues.
 */
package kd.swc.hpdi.formplugin.web.basedata;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.swc.hpdi.business.basedata.TaskRuleHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * 任务规则列表插件
 **/
public class TaskRuleList extends AbstractListPlugin {
    /**
     * Resource project passed to ResManager.loadKDString for every message this list shows.
     */
    private static final String SWC_HPDI_FORMPLUGIN = "swc-hpdi-formplugin";
    /**
     * 启用参数
     **/
    private static final String SWC_ENABLE = "enable";
    /**
     * 禁用参数
     **/
    private static final String SWC_DISABLE = "disable";
    /**
     * Prefix for resource keys, giving keys such as "TaskRuleList_3" for the batch-enable error.
     */
    private static final String SIMPLE_NAME = TaskRuleList.class.getSimpleName();
    /**
     * 禁用确认参数
     **/
    private static final String DISABLE_PARAM_CONFIRM = "disable_afterconfirm";
    /**
     * 启用确认参数
     **/
    private static final String ENABLE_CONFIRM = "enable_afterconfirm";
    /**
     * Entity that the data helper reads and updates when the other rule is switched off.
     */
    private static final String ENTITY_NAME = "hpdi_taskrule";

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String opKey = formOperate.getOperateKey();
        IListView listView = (IListView) getView();
        ListSelectedRowCollection selectIds = listView.getSelectedRows();
        // Primary keys of the selected list rows; their count drives the single-row check in both
        // confirm methods.
        Object[] primaryKeys = selectIds.getPrimaryKeyValues();
        switch (opKey) {
            // 启用
            case SWC_ENABLE:
                enableConfirm(args, formOperate, primaryKeys);
                break;
            // 禁用
            case SWC_DISABLE:
                disableConfirm(args, formOperate, primaryKeys);
                break;
            default:
                break;
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent e) {
        super.confirmCallBack(e);
        // A fresh option carrying only the confirm marker, so the re-invoked operation is
        // recognised as already confirmed.
        OperateOption op = OperateOption.create();
        String result = e.getResult().toString();
        // Any answer other than "Yes" leaves the cancelled operation cancelled and changes
        // nothing.
        if (result.equals("Yes")) {
            String callBackId = e.getCallBackId();
            // The callback id is the marker name given to showConfirm, so it also tells which
            // operation to rerun.
            switch (callBackId) {
                case ENABLE_CONFIRM:
                    op.setVariableValue(ENABLE_CONFIRM, "true");
                    getView().invokeOperation(SWC_ENABLE, op);
                    break;
                case DISABLE_PARAM_CONFIRM:
                    op.setVariableValue(DISABLE_PARAM_CONFIRM, "true");
                    getView().invokeOperation(SWC_DISABLE, op);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 启用任务规则后的提示确认
     *
     * @param args 参数
     * @param formOperate 操作参数
     * @param primaryKeys 主键数组
     */
    private void enableConfirm(BeforeDoOperationEventArgs args, FormOperate formOperate, Object[] primaryKeys) {
        // More than one selected key cancels the operation with an error, and nothing is changed.
        if (primaryKeys.length > 1) {
            args.setCancel(true);
            String msg = ResManager.loadKDString("不支持批量启用任务规则！", SIMPLE_NAME + "_3", SWC_HPDI_FORMPLUGIN);
            getView().showErrorNotification(msg);
            return;
        }
        DynamicObject selectObject = TaskRuleHelper.getTaskRuleById(primaryKeys[0]);
        SWCDataServiceHelper anotherHelper = new SWCDataServiceHelper(ENTITY_NAME);
        // Fetches another record of the same entity for the selected rule, passing "1"; a non-null
        // result is what triggers the enable prompt.
        DynamicObject anotherObject = TaskRuleHelper.getAnotherData(anotherHelper, selectObject, "1");
        // On the first pass the option has no marker: the user is prompted only when another
        // record exists, and otherwise the enable proceeds unchanged.
        if (!formOperate.getOption().tryGetVariableValue(ENABLE_CONFIRM, new RefObject<>())) {
            if (anotherObject != null) {
                String msg = ResManager.loadKDString("启用该任务规则后，对应的订阅消息的其他任务规则将会被禁用，确定启用？",
                    SIMPLE_NAME + "_1", SWC_HPDI_FORMPLUGIN);
                showConfirm(msg, ENABLE_CONFIRM);
                args.setCancel(true);
            }
        } else {
            // On the confirmed pass, the other record is written with enable "0" through its
            // helper before the enable operation itself continues.
            anotherObject.set("enable", "0");
            anotherHelper.updateOne(anotherObject);
        }
    }

    /**
     * 禁用任务规则后的提示确认
     *
     * @param args 参数
     * @param formOperate 操作参数
     * @param primaryKeys 主键数组
     */
    private void disableConfirm(BeforeDoOperationEventArgs args, FormOperate formOperate, Object[] primaryKeys) {
        if (primaryKeys.length > 1) {
            args.setCancel(true);
            String msg = ResManager.loadKDString("不支持批量禁用任务规则！", SIMPLE_NAME + "_2", SWC_HPDI_FORMPLUGIN);
            getView().showErrorNotification(msg);
            return;
        }
        DynamicObject selectObject = TaskRuleHelper.getTaskRuleById(primaryKeys[0]);
        // A record whose status is "A" or whose enable field is "0" is let through without any
        // prompt.
        if (selectObject.getString("status").equals("A") || selectObject.getString("enable").equals("0")) {
            return;
        }
        // The prompt appears only on the first pass and only when getAnotherData finds no other
        // record; a confirmed pass does nothing more here.
        if (!formOperate.getOption().tryGetVariableValue(DISABLE_PARAM_CONFIRM, new RefObject<>())) {
            SWCDataServiceHelper anotherHelper = new SWCDataServiceHelper(ENTITY_NAME);
            DynamicObject anotherObject = TaskRuleHelper.getAnotherData(anotherHelper, selectObject, "1");
            if (anotherObject == null) {
                String msg = ResManager.loadKDString("禁用该任务规则后，对应的订阅消息将没有可用的任务规则，确定禁用？",
                    SIMPLE_NAME + "_0", SWC_HPDI_FORMPLUGIN);
                showConfirm(msg, DISABLE_PARAM_CONFIRM);
                args.setCancel(true);
            }
        }
    }

    /**
     * 提示确认
     *
     * @param msg warning信息
     * @param confirmListener 确认回调标识
     */
    private void showConfirm(String msg, String confirmListener) {
        // Shows an OK/Cancel box whose callback id is the marker name, which confirmCallBack
        // matches to decide which operation to rerun.
        getView().showConfirm(msg, MessageBoxOptions.OKCancel, new ConfirmCallBackListener(confirmListener));

    }
}
