// Stand-in host: one open form bound to one plug-in, a card (with a HostModel on its record) or a list (with
// its selected rows). The user's acts are calls on it, and it keeps, in order, what it showed.
package kd.bos.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;

public class HostView implements IListView {

    /**
     * What the view showed, in order: notifications, confirms, forms shown, operations run or cancelled,
     * controls enabled or disabled.
     */
    public final List<String> shown = new ArrayList<>();
    /**
     * The form the view showed last, and the stored records it offered when it is a list.
     */
    public FormShowParameter shownForm;
    public List<DynamicObject> offered;
    /**
     * What the form returned to its parent.
     */
    public Object returnData;

    private final Map<String, String> pageCache = new HashMap<>();
    private final Map<String, BasedataEdit> controls = new HashMap<>();
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private final FormShowParameter parameter;
    private final AbstractFormPlugin plugin;
    private final HostModel model;
    private ConfirmCallBackListener confirmListener;

    private HostView(FormShowParameter parameter, AbstractFormPlugin plugin) {
        this.parameter = parameter;
        this.plugin = plugin;
        if (parameter instanceof ListShowParameter) {
            model = null;
        } else {
            Object pkId = parameter instanceof BaseShowParameter ? ((BaseShowParameter) parameter).getPkId() : null;
            DynamicObject dataEntity = pkId == null ? new DynamicObject() : DataStore.load(parameter.getFormId(), pkId);
            if (pkId == null) {
                dataEntity.set("id", 0L);
            }
            model = new HostModel(parameter.getFormId(), dataEntity, plugin);
        }
    }

    /**
     * Opens a list of the parameter's bill form when it is a ListShowParameter, else a card on the stored
     * record of its pkId, or on a new record with id 0L; then the plug-in's opening events run.
     */
    public static HostView open(FormShowParameter parameter, AbstractFormPlugin plugin) {
        HostView view = new HostView(parameter, plugin);
        plugin.setView(view);
        plugin.initialize();
        plugin.registerListener(new EventObject(view));
        plugin.beforeBindData(new EventObject(view));
        return view;
    }

    public void select(Object... pkIds) {
        selectedRows.clear();
        for (Object pkId : pkIds) {
            selectedRows.add(new ListSelectedRow(pkId));
        }
    }

    public void click(String itemKey) {
        plugin.itemClick(new ItemClickEvent(itemKey));
    }

    /**
     * The field's control tells its listeners, then the list of the entity it refers to is shown unless
     * they cancelled.
     */
    public void pressF7(String key) {
        ListShowParameter list = new ListShowParameter();
        list.setFormId("bos_listf7");
        list.setBillFormId(model.getRefEntity(key));
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(() -> key, list);
        this.<BasedataEdit>getControl(key).fireBeforeF7Select(event);
        if (!event.isCancel()) {
            showForm(list);
        }
    }

    /**
     * Answers the open confirm box; its listener's plug-in is told, or the view's when it names none.
     */
    public void answer(MessageBoxResult result) {
        ConfirmCallBackListener listener = confirmListener;
        confirmListener = null;
        AbstractFormPlugin target = listener.getPlugin() == null ? plugin : listener.getPlugin();
        target.confirmCallBack(new MessageBoxClosedEvent(listener.getCallBackId(), result));
    }

    /**
     * Closes the form this view showed, handing its return data to the plug-in of its close callback.
     */
    public void closeShownForm(Object returnData) {
        CloseCallBack callBack = shownForm.getCloseCallBack();
        callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public Map<String, String> getPageCache() {
        return pageCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        // Only reference fields get a control here; other keys give null, where the platform gives
        // each field's control.
        return (T) controls.computeIfAbsent(key, model::createControl);
    }

    @Override
    public void showTipNotification(String msg) {
        shown.add("tip: " + msg);
    }

    @Override
    public void showErrorNotification(String msg) {
        shown.add("error: " + msg);
    }

    @Override
    public void showSuccessNotification(String msg) {
        shown.add("success: " + msg);
    }

    @Override
    public void showConfirm(String msg, MessageBoxOptions options, ConfirmCallBackListener listener) {
        shown.add("confirm: " + msg);
        confirmListener = listener;
    }

    @Override
    public void invokeOperation(String operateKey) {
        invokeOperation(operateKey, OperateOption.create());
    }

    /**
     * "save" and "submit" store the card's record, "enable" and "disable" set enable on the card's record or
     * the selected rows and store them; any other operation succeeds on those ids.
     */
    @Override
    public void invokeOperation(String operateKey, OperateOption option) {
        // No validation runs here: past beforeDoOperation every operation succeeds, while the
        // platform's can fail with errors.
        FormOperate operate = new FormOperate(operateKey, option);
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(operate);
        plugin.beforeDoOperation(args);
        if (args.isCancel()) {
            shown.add("cancelled: " + operateKey);
            return;
        }
        shown.add("operation: " + operateKey);
        String enable = "enable".equals(operateKey) ? "1" : "disable".equals(operateKey) ? "0" : null;
        List<Object> ids;
        if (model != null) {
            DynamicObject dataEntity = model.getDataEntity();
            if (enable != null) {
                dataEntity.set("enable", enable);
            }
            if (enable != null || "save".equals(operateKey) || "submit".equals(operateKey)) {
                DataStore.save(parameter.getFormId(), dataEntity);
            }
            ids = Collections.singletonList(dataEntity.get("id"));
        } else {
            ids = Arrays.asList(selectedRows.getPrimaryKeyValues());
            for (Object id : enable == null ? Collections.emptyList() : ids) {
                DynamicObject dataEntity = DataStore.load(getBillFormId(), id);
                dataEntity.set("enable", enable);
                DataStore.save(getBillFormId(), dataEntity);
            }
        }
        plugin.afterDoOperation(new AfterDoOperationEventArgs(operate, new OperationResult(ids)));
    }

    @Override
    public void showForm(FormShowParameter formShowParameter) {
        // The form is only recorded; its plug-in never runs, and closeShownForm stands for its
        // closing.
        shownForm = formShowParameter;
        String line = "form: " + formShowParameter.getFormId();
        if (formShowParameter instanceof ListShowParameter) {
            ListShowParameter list = (ListShowParameter) formShowParameter;
            offered = DataStore.query(list.getBillFormId(), list.getListFilterParameter().getQFilters());
            line += " of " + list.getBillFormId() + " offers "
                + offered.stream().map(record -> record.get("id")).collect(Collectors.toList());
        }
        shown.add(line);
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        // Only recorded here; the platform also locks or unlocks the controls.
        shown.add((enable ? "enabled: " : "disabled: ") + String.join(", ", keys));
    }

    /**
     * The stand-in draws nothing, so there is no view to refresh.
     */
    @Override
    public void updateView(String key) {
    }

    @Override
    public void returnDataToParent(Object returnData) {
        this.returnData = returnData;
    }

    @Override
    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    @Override
    public String getBillFormId() {
        return ((ListShowParameter) parameter).getBillFormId();
    }
}
