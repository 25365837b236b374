package kd.swc.hpdi.business.basedata;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * 任务规则帮助类
 **/
public class TaskRuleHelper {

    private static final String ENTITY_NAME = "hpdi_taskrule";
    /**
     * getAnotherData reads msgsubscriber.id and createorg.id from its argument, so a record loaded
     * with these fields can be passed straight in.
     */
    private static final String SELECT_FIELDS = "id, status, enable, msgsubscriber, createorg";

    /**
     * 根据主键获取任务规则
     *
     * @param id 主键
     * @return 任务规则，不存在时为null
     */
    public static DynamicObject getTaskRuleById(Object id) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ENTITY_NAME);
        DynamicObject[] taskRules = helper.query(SELECT_FIELDS, new QFilter[] {new QFilter("id", "=", id)});
        // Only the first match is returned; null when the id matches nothing.
        return taskRules.length == 0 ? null : taskRules[0];
    }

    /**
     * 获取同一创建组织、同一已订阅消息下的另一条任务规则
     *
     * @param helper 查询所用的服务
     * @param taskRule 当前任务规则
     * @param enable 另一条任务规则的使用状态
     * @return 另一条任务规则，不存在时为null
     */
    public static DynamicObject getAnotherData(SWCDataServiceHelper helper, DynamicObject taskRule, String enable) {
        // The rule itself is excluded by its id, so only a second rule of the same subscription counts.
        QFilter[] filters = new QFilter[] {new QFilter("id", "not in", taskRule.getLong("id")),
            new QFilter("msgsubscriber.id", "=", taskRule.getLong("msgsubscriber.id")),
            new QFilter("createorg.id", "=", taskRule.getLong("createorg.id")),
            new QFilter("enable", "=", enable)};
        // Status is not filtered, so an unaudited rule also counts; with several matches only the
        // first is returned.
        DynamicObject[] taskRules = helper.query(SELECT_FIELDS, filters);
        return taskRules.length == 0 ? null : taskRules[0];
    }

    /**
     * 创建组织下是否已存在该已订阅消息的启用任务规则
     *
     * @param orgId 创建组织id
     * @param msgsubscriberId 已订阅消息id
     * @return 存在时为true
     */
    public static boolean isRuleExist(long orgId, long msgsubscriberId) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ENTITY_NAME);
        QFilter[] filters = new QFilter[] {new QFilter("createorg.id", "=", orgId),
            new QFilter("msgsubscriber.id", "=", msgsubscriberId), new QFilter("enable", "=", "1")};
        // Status is not filtered here either, and no id is excluded: any rule with enable "1" for
        // this org and message counts, the caller's own included.
        return helper.query("id", filters).length > 0;
    }
}
