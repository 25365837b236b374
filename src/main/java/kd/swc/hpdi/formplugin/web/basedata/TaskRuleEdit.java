/*
 * Drives the task-rule edit form: it keeps the entry grid's execution sequence numbered, limits
 * the payroll activity group picker to the chosen subscribed message, and guards save, submit,
 * enable and disable with checks and confirm dialogs. The page cache links these steps: it keeps
 * the subscriber id as loaded or last saved so that save can tell whether it changed, the previous
 * id while a change is being confirmed, and a cancel flag that stops the restoring setValue from
 * raising a second prompt. Enable and disable may run twice. The first pass cancels and shows a
 * confirm, and a Yes reinvokes the operation with a flag variable set, so the second pass skips
 * the prompt.
 */
package kd.swc.hpdi.formplugin.web.basedata;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.swc.hpdi.business.basedata.TaskRuleHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.formplugin.web.SWCUpdateTableNameEdit;

/**
 * <p>
 * Description:TaskRuleEdit卡片界面插件
 * </p>
 *
 */
public class TaskRuleEdit extends SWCUpdateTableNameEdit implements BeforeF7SelectListener {

    /**
     * Resource project passed to every ResManager.loadKDString call, together with keys built from
     * SIMPLE_NAME plus a suffix such as "_2".
     */
    private static final String SWC_HPDI_FORMPLUGIN = "swc-hpdi-formplugin";
    private static final String SIMPLE_NAME = TaskRuleEdit.class.getSimpleName();

    private static final String BAR_TOOL = "advcontoolbarap";
    private static final String BAR_ADD_PAYROLLACTG = "bar_addpayrollactg";
    private static final String BAR_ADD_ENTRY = "bar_addentry";
    private static final String BAR_DELETE_ENTRY = "bar_deleteentry";
    private static final String FORM_FIELD_PAYROLLACTG = "payrollactg";
    /**
     * Action id given to the payroll activity group list's CloseCallBack and matched again in
     * closedCallBack.
     */
    private static final String CALL_BACK = "callback";
    private static final String EXECUTESEQ = "executeseq";
    private static final String OPKEY_SAVE = "save";
    private static final String OPKEY_SUBMIT = "submit";
    /**
     * This and ENABLE_CONFIRM serve both as confirm callback ids and as option variable names:
     * confirmCallBack sets the variable of the same name to "true" before reinvoking, and
     * enableConfirm/disableConfirm test for it.
     */
    private static final String DISABLE_PARAM_CONFIRM = "disable_afterconfirm";
    private static final String ENABLE_CONFIRM = "enable_afterconfirm";
    private static final String ENTITY_NAME = "hpdi_taskrule";
    /**
     * Page cache key for the subscriber id as loaded in beforeBindData or as of the last
     * successful save; beforeDoOperation compares the current value against it.
     */
    private static final String MSGSUBSCRIBERID_CACHE_KEY = "msgsubscriberid";
    // 控件标识
    private static final String MSG_SUBSCRIBER = "msgsubscriber";
    private static final String MSG_SUBSCRIBER_CONFIRM = "msgsubscriber_afterconfirm";
    private static final String PAY_ROLLACTG = "payrollactg";
    /**
     * Holds the previous subscriber id while the change confirm is open, so a cancel can put it
     * back.
     */
    private static final String MSGSUBSCRIBERID_CHANGED_CACHE_KEY = "msgsubscriberid_change";
    /**
     * Set when the user cancels a subscriber change and consumed by the next subscriber
     * propertyChanged.
     */
    private static final String IS_CANCEL = "isCancel";

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);

        // Enabled by default, then disabled below when the tool_enable parameter is present and
        // rows exist.
        this.setBarToolEnable(Boolean.TRUE);
        DynamicObjectCollection taskList = this.getModel().getEntryEntity("entryentity");
        if (!CollectionUtils.isEmpty(taskList)) {
            // Renumbers executeseq from 1 in the current row order whatever was stored, e.g. three
            // rows get 1, 2, 3.
            for (int i = 0; i < taskList.size(); i++) {
                DynamicObject entry = taskList.get(i);
                entry.set(EXECUTESEQ, i + 1);
            }
        }
        // Only the presence of the custom parameter is tested, not its value.
        if (getView().getFormShowParameter().getCustomParam("tool_enable") != null
            && !CollectionUtils.isEmpty(taskList)) {
            this.setBarToolEnable(Boolean.FALSE);
        }

        //缓存初始的已订阅消息
        if (getModel().getValue(MSG_SUBSCRIBER) != null) {
            // Stored as the string form of the id so it can be compared with the string built in
            // beforeDoOperation.
            getPageCache().put(MSGSUBSCRIBERID_CACHE_KEY,
                String.valueOf(((DynamicObject) getModel().getValue(MSG_SUBSCRIBER)).getLong("id")));
        }
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The plugin registers itself as the F7 listener on the group field, so beforeF7Select can
        // filter or cancel that lookup.
        this.addItemClickListeners(BAR_TOOL, BAR_ADD_PAYROLLACTG);

        BasedataEdit basedataEdit = this.getControl(PAY_ROLLACTG);
        basedataEdit.addBeforeF7SelectListener(this);
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String key = evt.getItemKey();
        switch (key) {
            case BAR_ADD_PAYROLLACTG:
                showPayRollActgList();
                break;
            case BAR_ADD_ENTRY:
                addBlankEntry();
                // After a blank row is added, the toolbar and its three items are all disabled
                // together.
                setBarToolEnable(Boolean.FALSE);
                break;
            default:
                break;
        }

    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        // Only subscriber changes are handled; every other property falls through.
        String changedItem = e.getProperty().getName();
        switch (changedItem) {
            case MSG_SUBSCRIBER:
                handleMsgSubscriberChanged(e);
                break;
            default:
                break;
        }

    }

    /**
     * 所属薪酬活动组F7选择前设置过滤条件
     *
     * @param beforeF7SelectEvent
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String control = beforeF7SelectEvent.getProperty().getName();
        switch (control) {
            case FORM_FIELD_PAYROLLACTG:
                this.showF7TargetObjectList(beforeF7SelectEvent);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {

        FormOperate formOperate = (FormOperate)args.getSource();
        String opKey = formOperate.getOperateKey();

        switch (opKey) {
            case OPKEY_SAVE:
            case OPKEY_SUBMIT:
                //只允许保存一条
                // 新增时校验
                if ((Long)this.getModel().getValue("id") == 0L) {
                    preSaveValid(args);
                    //修改已订阅消息时校验
                } else {
                    DynamicObject currObject = (DynamicObject) this.getModel().getValue(MSG_SUBSCRIBER);
                    String currMsgsubscriber = currObject == null ? null : String.valueOf(currObject.getLong("id"));
                    // Baseline id from load or last save, or null if the form opened with no
                    // subscriber.
                    String cacheMsgsubscriberId = getPageCache().get(MSGSUBSCRIBERID_CACHE_KEY);
                    // 校验已订阅消息
                    if (StringUtils.isNotEmpty(cacheMsgsubscriberId)
                        && !cacheMsgsubscriberId.equals(currMsgsubscriber)) {
                        preSaveValid(args);
                    }
                }

                break;
            case "enable":
                enableConfirm(args, formOperate);
                break;
            case "disable":
                disableConfirm(args, formOperate);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {

        FormOperate formOperate = (FormOperate)args.getSource();
        String opKey = formOperate.getOperateKey();

        switch (opKey) {
            case OPKEY_SAVE:
            case OPKEY_SUBMIT:
                //保存成功后记录保存时的msgsubscriber已订阅消息
                if (args.getOperationResult().isSuccess()) {
                    // Refreshes the baseline, so a later save with the same subscriber skips the
                    // existence check.
                    getPageCache().put(MSGSUBSCRIBERID_CACHE_KEY,
                            String.valueOf(((DynamicObject) this.getModel().getValue(MSG_SUBSCRIBER)).getLong("id")));
                }
                break;
            default:
                break;
        }

    }

    /**
     * 监听确认框回调事件
     *
     * @param e
     */
    @Override
    public void confirmCallBack(MessageBoxClosedEvent e) {
        super.confirmCallBack(e);
        // A fresh option is used for each callback, carrying only the variable named after the
        // callback id.
        OperateOption op = OperateOption.create();
        String result = e.getResult().toString();
        String callBackId = e.getCallBackId();
        switch (callBackId) {
            case ENABLE_CONFIRM:
                // Compares the result's string form with "Yes". Any other answer leaves the
                // operation unrun, because its first pass was already cancelled.
                if (result.equals("Yes")) {
                    op.setVariableValue(callBackId, "true");
                    getView().invokeOperation("enable", op);
                }
                break;
            case DISABLE_PARAM_CONFIRM:
                if (result.equals("Yes")) {
                    op.setVariableValue(callBackId, "true");
                    getView().invokeOperation("disable", op);
                }
                break;
            case MSG_SUBSCRIBER_CONFIRM:
                handleMsgSubscriberConfirm(e);
                break;
            default:
                break;

        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        super.closedCallBack(e);
        Object returnData = e.getReturnData();
        // When the picker returns no data, nothing is inserted and the toolbar state is left as it
        // was.
        if (returnData == null) {
            return;
        }
        switch (e.getActionId()) {
            case CALL_BACK:
                // The return data is cast to the selected row collection, and its primary keys
                // become new grid rows.
                List<String> selectedTargetObjects = getSelectedTargetObjects((ListSelectedRowCollection)returnData);
                insertEntryEntity(selectedTargetObjects);
                this.setBarToolEnable(Boolean.FALSE);
                break;
            default:
                break;
        }

    }

    /**
     * 根据已订阅消息过滤薪酬活动组
     *
     * @param beforeF7SelectEvent
     */
    private void showF7TargetObjectList(BeforeF7SelectEvent beforeF7SelectEvent) {

        IFormView view = getView();

        // With no subscriber chosen, a tip is shown and the F7 is cancelled, so the list does not
        // open.
        if (view.getModel().getValue(MSG_SUBSCRIBER) == null) {
            String msg = ResManager.loadKDString("请先选择已订阅消息", SIMPLE_NAME + "_2", SWC_HPDI_FORMPLUGIN);
            view.showTipNotification(msg);
            beforeF7SelectEvent.setCancel(true);
            return;
        }

        ListShowParameter showParameter = (ListShowParameter)beforeF7SelectEvent.getFormShowParameter();
        // The lookup is limited to records with status "C", enable "1" and a msgsubscriber id
        // equal to the form's current subscriber.
        QFilter filter1 = new QFilter("status", "=", "C");
        QFilter filter2 = new QFilter("enable", "=", "1");
        DynamicObject msgSubscriberObject = (DynamicObject) view.getModel().getValue(MSG_SUBSCRIBER);
        long msgSubscriberId = msgSubscriberObject.getLong("id");
        QFilter filter3 = new QFilter("msgsubscriber.id", "=", msgSubscriberId);
        showParameter.getListFilterParameter().setQFilters(Arrays.asList(filter1, filter2, filter3));
    }

    /**
     * 改变已订阅消息时判断是否删除所属薪酬活动组
     *
     * @param e
     */
    private void handleMsgSubscriberChanged(PropertyChangedArgs e) {
        // With no group chosen there is nothing to clear, so the change is accepted without a
        // prompt and nothing is cached.
        DynamicObject payRollactgObj = (DynamicObject) this.getModel().getValue(PAY_ROLLACTG);
        if (payRollactgObj == null) {
            return;
        }

        // A present flag means this change is the restoring setValue from a cancel; the flag is
        // removed and no second prompt is shown.
        if (StringUtils.isNotEmpty(getPageCache().get(IS_CANCEL))) {
            getPageCache().remove(IS_CANCEL);
            return;
        }

        DynamicObject newObj = (DynamicObject) e.getChangeSet()[0].getNewValue();
        DynamicObject oldObj = (DynamicObject) e.getChangeSet()[0].getOldValue();

        // The old id is cached before asking, because the cancel branch of the confirm callback
        // needs it to restore the field; if the old value was null any earlier id is removed, so a
        // cancel then restores an empty subscriber.
        if (oldObj != null) {
            getPageCache().put(MSGSUBSCRIBERID_CHANGED_CACHE_KEY, String.valueOf(oldObj.getLong("id")));
        } else {
            getPageCache().remove(MSGSUBSCRIBERID_CHANGED_CACHE_KEY);
        }
        // Prompts when both values are set and their ids differ, or when either value is null. Old
        // 100 and new 200 prompts, old 100 and new 100 does not, and old 100 and new null prompts.
        if (newObj != null && oldObj != null) {
            long newObjectId = newObj.getLong("id");
            long  oldObjectId = oldObj.getLong("id");
            if (newObjectId != oldObjectId) {
                getView().showConfirm(ResManager
                        .loadKDString("更改已订阅消息，会清空发薪活动组设置，是否继续？", SIMPLE_NAME + "_1", SWC_HPDI_FORMPLUGIN),
                    MessageBoxOptions.OKCancel, new ConfirmCallBackListener(MSG_SUBSCRIBER_CONFIRM, this));
            }
        } else {
            getView().showConfirm(ResManager
                    .loadKDString("更改已订阅消息，会清空发薪活动组设置，是否继续？", SIMPLE_NAME + "_1", SWC_HPDI_FORMPLUGIN),
                MessageBoxOptions.OKCancel, new ConfirmCallBackListener(MSG_SUBSCRIBER_CONFIRM, this));
        }
    }

    /**
     * 确认则清空所属薪酬活动组，取消则恢复原已订阅消息
     *
     * @param e
     */
    private void handleMsgSubscriberConfirm(MessageBoxClosedEvent e) {
        // Yes keeps the new subscriber and clears the group, because that group was filtered for
        // the old one.
        if (MessageBoxResult.Yes.equals(e.getResult())) {
            this.getModel().setValue(PAY_ROLLACTG, null);
        } else {
            // The flag is set before setValue, so the propertyChanged caused by the restore
            // returns early instead of asking again.
            getPageCache().put(IS_CANCEL, "true");
            String msgSubscriberId = getPageCache().get(MSGSUBSCRIBERID_CHANGED_CACHE_KEY);
            // Restores by id, or clears the field when no previous id was cached.
            this.getModel().setValue(MSG_SUBSCRIBER, msgSubscriberId == null ? null : Long.valueOf(msgSubscriberId));
        }
    }




    /**
     * 启用前检查另一个是否启用，若启用给出提示
     *
     * @param args
     * @param formOperate
     */
    private void enableConfirm(BeforeDoOperationEventArgs args, FormOperate formOperate) {
        // Reloads the stored rule by the form's id, so the helper works on persisted data rather
        // than unsaved edits.
        DynamicObject selectObject = TaskRuleHelper.getTaskRuleById(this.getModel().getValue("id"));

        SWCDataServiceHelper anotherHelper = new SWCDataServiceHelper(ENTITY_NAME);
        // Asks TaskRuleHelper for another hpdi_taskrule record related to this one, passing "1". A
        // non-null result is the rule that the prompt warns will be disabled.
        DynamicObject anotherObject = TaskRuleHelper.getAnotherData(anotherHelper, selectObject, "1");

        // First pass: the confirm variable is absent, so a prompt is shown only if another record
        // was found; otherwise enable proceeds directly.
        if (!formOperate.getOption().tryGetVariableValue(ENABLE_CONFIRM, new RefObject<>())) {
            if (anotherObject != null ) {
                String msg = ResManager.loadKDString("启用该任务规则后，对应的订阅消息的其他任务规则将会被禁用，确定启用？",
                    SIMPLE_NAME + "_4", SWC_HPDI_FORMPLUGIN);
                // 显示确认框
                this.showConfirm(msg, ENABLE_CONFIRM);
                // 取消事件继续
                args.setCancel(true);
            }
        } else {
            // Second pass after Yes: the other record's enable is set to "0" and written with
            // updateOne before this enable goes ahead.
            anotherObject.set("enable", "0");
            anotherHelper.updateOne(anotherObject);
        }
    }

    /**
     * 禁用前检查是否存在其他启用的任务规则，若不存在给出提示
     *
     * @param args
     * @param formOperate
     */
    private void disableConfirm(BeforeDoOperationEventArgs args, FormOperate formOperate) {
        DynamicObject selectObject = TaskRuleHelper.getTaskRuleById(this.getModel().getValue("id"));
        // Records with status "A", or already with enable "0", are disabled without any prompt.
        if (selectObject.getString("status").equals("A") || (selectObject.getString("enable").equals("0"))) {
            return;
        } else if (!formOperate.getOption().tryGetVariableValue(DISABLE_PARAM_CONFIRM, new RefObject<>())) {

            SWCDataServiceHelper anotherHelper = new SWCDataServiceHelper(ENTITY_NAME);
            DynamicObject anotherObject = TaskRuleHelper.getAnotherData(anotherHelper, selectObject, "1");

            // Asks only when no other record is found, warning that the subscription would be left
            // with no usable rule; if one exists, disable proceeds silently.
            if (anotherObject == null) {
                String msg = ResManager.loadKDString("禁用该任务规则后，对应的订阅消息将没有可用的任务规则，确定禁用？",
                    SIMPLE_NAME + "_3", SWC_HPDI_FORMPLUGIN);
                // 显示确认框
                this.showConfirm(msg, DISABLE_PARAM_CONFIRM);
                // 取消事件继续
                args.setCancel(true);
            }
        }
    }


    /**
     * 保存时检查已订阅消息的任务规则是否存在
     *
     * @param args
     */
    private void preSaveValid(BeforeDoOperationEventArgs args) {
        // Without a subscriber the save is refused; the create org is assumed filled in.
        DynamicObject dynamicObject = (DynamicObject)this.getModel().getValue(MSG_SUBSCRIBER);
        // Cancels and reports, and the early return keeps the code from reading an id from null.
        if (dynamicObject == null) {
            args.setCancel(true);
            this.getView().showErrorNotification(
                ResManager.loadKDString("请先选择已订阅消息", SIMPLE_NAME + "_2", SWC_HPDI_FORMPLUGIN));
            return;
        }
        long msgsubscriberId = dynamicObject.getLong("id");
        DynamicObject createOrgObject = (DynamicObject)this.getModel().getValue("createorg");
        long orgId = createOrgObject.getLong("id");
        // 一个已订阅消息只能有一条任务规则
        if (TaskRuleHelper.isRuleExist(orgId, msgsubscriberId)) {
            // TaskRuleHelper is queried with the create org id and the subscriber id, and a hit
            // cancels the save.
            args.setCancel(true);
            String msg = ResManager.loadKDString("一个已订阅消息只能创建一个任务规则，请先删除或禁用现有任务规则！",
                SIMPLE_NAME + "_0", SWC_HPDI_FORMPLUGIN);
            this.getView().showErrorNotification(msg);
        }
    }

    /**
     * Unlike the subscriber prompt, this listener is built with only the callback id, and
     * confirmCallBack matches the result by that id.
     */
    private void showConfirm(String msg, String confirmListener) {
        this.getView().showConfirm(msg, MessageBoxOptions.OKCancel,
            new ConfirmCallBackListener(confirmListener));
    }

    /**
     * 单据体插入一行空白数据
     */
    private void addBlankEntry() {
        IDataModel dataModel = this.getModel();
        // Using the row count as the insert index appends the row: with 2 rows it inserts at index
        // 2 and sets executeseq 3.
        int index = dataModel.getEntryRowCount("entryentity");// 在最后插入
        // Insert and set run between beginInit and endInit, and the grid is then refreshed
        // explicitly with updateView.
        dataModel.beginInit();
        this.getModel().insertEntryRow("entryentity", index);
        this.getModel().setValue(EXECUTESEQ, index + 1, index);
        dataModel.endInit();
        this.getView().updateView("entryentity");
    }

    /**
     * Toggles the toolbar and its add-group, add-row and delete-row items in a single call.
     */
    private void setBarToolEnable(Boolean flag) {
        this.getView().setEnable(flag,
            BAR_TOOL, BAR_ADD_PAYROLLACTG, BAR_ADD_ENTRY, BAR_DELETE_ENTRY);
    }

    /**
     * 为单据体创建新行
     *
     * @param selectedTargetObject
     * @param index
     */
    private void createRowData(String selectedTargetObject, int index) {
        // Inserts at the given index, numbers executeseq as index + 1 to match beforeBindData, and
        // sets the group by its id string.
        this.getModel().insertEntryRow("entryentity", index);
        this.getModel().setValue(EXECUTESEQ, index + 1, index);
        this.getModel().setValue(FORM_FIELD_PAYROLLACTG, selectedTargetObject, index);
    }

    /**
     * 单据体插入若干行数据
     *
     * @param selectedTargetObjects
     */
    private void insertEntryEntity(List<String> selectedTargetObjects) {

        IDataModel dataModel = this.getModel();
        // Starts at the current row count and increments once per id. With 2 rows and ids [a, b],
        // rows 2 and 3 are added with executeseq 3 and 4.
        int entryEntityIndex = dataModel.getEntryRowCount("entryentity");
        dataModel.beginInit();

        for (String selectedTargetObject : selectedTargetObjects) {
            createRowData(selectedTargetObject, entryEntityIndex++);
        }

        dataModel.endInit();
        this.getView().updateView("entryentity");
    }

    /**
     * 获取返回数据的id
     *
     * @param selectedRows
     * @return
     */
    private List<String> getSelectedTargetObjects(ListSelectedRowCollection selectedRows) {
        // Collects each row's primary key as a string, in the order returned.
        List<String> result = Lists.newArrayList();
        for (ListSelectedRow selectedRow : selectedRows) {
            result.add(String.valueOf(selectedRow.getPrimaryKeyValue()));
        }
        return result;
    }

    /**
     * Opens a single-select lookup list of hpdi_payrollactg in a modal 880x600 dialog, and its
     * result comes back to closedCallBack under CALL_BACK.
     */
    private void showPayRollActgList() {
        ListShowParameter showParameter = new ListShowParameter();
        showParameter.setShowTitle(false);
        showParameter.setLookUp(true);
        showParameter.setMultiSelect(false);
        showParameter.setFormId("bos_listf7");// 列表界面标识
        showParameter.setBillFormId("hpdi_payrollactg");// 列表对应的卡片标识
        showParameter.setStatus(OperationStatus.VIEW);
        showParameter.setCloseCallBack(new CloseCallBack(this, CALL_BACK));
        OpenStyle openStyle = showParameter.getOpenStyle();
        openStyle.setShowType(ShowType.Modal);
        StyleCss cssValue = new StyleCss();
        cssValue.setWidth("880px");// 设置宽度
        cssValue.setHeight("600px");// 设置高度
        openStyle.setInlineStyleCss(cssValue);

        QFilter filter1 = new QFilter("status", "=", "C");
        // Excludes groups whose number is already in the grid, so the same group cannot be added
        // twice.
        QFilter filter2 = new QFilter("number", "not in", getSelectedId());
        showParameter.getListFilterParameter().setQFilters(Arrays.asList(filter1, filter2));

        this.getView().showForm(showParameter);
    }

    /**
     * Returns group numbers, not ids, to match the "number not in" filter. A null entry collection
     * gives an empty list, and blank numbers are skipped.
     */
    private List<String> getSelectedId() {
        DynamicObjectCollection entryEntity = this.getModel().getEntryEntity("entryentity");
        if (entryEntity == null) {
            return Collections.emptyList();
        }
        List<String> result = Lists.newArrayList();
        for (DynamicObject entity : entryEntity) {
            String number = entity.getString("payrollactg.number");
            if (StringUtils.isNotBlank(number)) {
                result.add(number);
            }
        }
        return result;
    }
}
