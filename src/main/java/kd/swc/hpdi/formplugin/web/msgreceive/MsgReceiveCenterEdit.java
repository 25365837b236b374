/*
 * Limits the org picker on this form to the organisations the current user has permission on, and
 * returns true to the parent view after a successful save. The permission lookup runs each time
 * the picker opens. The list of permitted org ids is passed as the custom parameter "range" only
 * when the user lacks permission on all orgs.
 */
package kd.swc.hpdi.formplugin.web.msgreceive;

import java.util.List;

import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.permission.api.HasPermOrgResult;
import kd.swc.hsbp.business.servicehelper.SWCPermissionServiceHelper;

/**
 * 订阅消息处理插件
 */
public class MsgReceiveCenterEdit extends AbstractFormPlugin {

    @Override
    public void initialize() {
        super.initialize();
        OrgEdit orgEdit = this.getControl("org");
        // The listener is attached only when the form has an "org" control.
        if (orgEdit != null) {
            orgEdit.addBeforeF7SelectListener(new BeforeF7SelectListener() {
                @Override
                public void beforeF7Select(BeforeF7SelectEvent evt) {
                    HasPermOrgResult hasPermOrgResult = SWCPermissionServiceHelper.getPermOrgs(
                            "0NXW1VOPH+QV", "hpdi_msgrecvcenter");
                    // With permission on all orgs no range is set, so the picker keeps its default
                    // content.
                    if (!hasPermOrgResult.hasAllOrgPerm()) {
                        List<Long> range = hasPermOrgResult.getHasPermOrgs();
                        evt.getFormShowParameter().setCustomParam("range", range);
                    }
                }
            });
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        // Only a successful save reports back; other operations and failed saves hand no data to
        // the parent.
        switch (afterDoOperationEventArgs.getOperateKey()) {
            case "save":
                if (afterDoOperationEventArgs.getOperationResult().isSuccess()) {
                    this.getView().returnDataToParent(Boolean.TRUE);
                }
        }
    }

}
