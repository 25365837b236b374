// Stand-in of the form platform's view of an open form; the stand-in host's HostView implements it.
package kd.bos.form;

import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {

    IDataModel getModel();

    FormShowParameter getFormShowParameter();

    /**
     * The platform's view returns an IPageCache here, but this stub hands out a plain string map.
     */
    Map<String, String> getPageCache();

    <T> T getControl(String key);

    void showTipNotification(String msg);

    void showErrorNotification(String msg);

    void showSuccessNotification(String msg);

    void showConfirm(String msg, MessageBoxOptions options, ConfirmCallBackListener listener);

    void invokeOperation(String operateKey);

    void invokeOperation(String operateKey, OperateOption option);

    void showForm(FormShowParameter parameter);

    void setEnable(Boolean enable, String... keys);

    void updateView(String key);

    void returnDataToParent(Object returnData);
}
