// Stand-in of the payroll base library's card plug-in base class.
package kd.swc.hsbp.formplugin.web;

import kd.bos.form.plugin.AbstractFormPlugin;

public class SWCUpdateTableNameEdit extends AbstractFormPlugin {
}
