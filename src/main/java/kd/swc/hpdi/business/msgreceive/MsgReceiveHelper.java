/*
 * Turns a list selection into its primary keys.
 */
package kd.swc.hpdi.business.msgreceive;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;

/**
 * 订阅消息处理帮助类
 */
public class MsgReceiveHelper {

    /**
     * 获取列表选中行的主键
     *
     * @param selectedRows 选中行
     * @return 主键数组，与选中行顺序一致
     */
    public static Long[] getSelectRowIds(ListSelectedRowCollection selectedRows) {
        // toArray stores each key into a Long array, so a key that is not a Long throws
        // ArrayStoreException.
        return selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).toArray(Long[]::new);
    }
}
