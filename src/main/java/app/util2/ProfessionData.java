/*
 * Holds professions as rows whose first element is the category and whose rest are its jobs; load
 * turns the rows into a map.
 */
package app.util2;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 职业数据：分类 -> 职业列表，按分类的先后顺序
 */
public class ProfessionData {

    public static final String[][] PROFESSIONS = {
            {"IT/互联网", "程序员", "产品经理", "设计师", "运营", "测试工程师"},
            {"金融", "银行职员", "投资顾问", "会计", "保险顾问"},
            {"教育", "教师", "培训讲师", "学生"},
            {"医疗", "医生", "护士", "药剂师"},
            {"文化/传媒", "主播", "模特", "演员", "摄影师", "编辑"},
            {"商业/服务", "销售", "客服", "空乘", "酒店管理", "个体经营"},
            {"公务/事业", "公务员", "事业单位职员", "律师"},
            {"其他", "自由职业", "其他"}
    };

    public static Map<String, List<String>> load() {
        // LinkedHashMap keeps categories in the array's order.
        Map<String, List<String>> data = new LinkedHashMap<>();
        for (String[] group : PROFESSIONS) {
            // Drops the category, so {"教育","教师","培训讲师","学生"} maps "教育" to three jobs.
            data.put(group[0], Arrays.asList(group).subList(1, group.length));
        }
        return data;
    }
}
