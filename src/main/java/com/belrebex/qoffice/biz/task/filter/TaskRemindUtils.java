/*
 * Converts task reminders between a stored string and a display label plus time, works out how the
 * logged-in user relates to a task, groups tasks by whether they have a deadline, and shortens
 * text. parseRemind reads the same strings that formatRemind writes, and both branch on the cycle
 * values 0, 1, 2 and 4. The weekday map travels between them in RemindSetting. Every role check
 * compares the AccountManager user id with a uid on the task.
 */
package com.belrebex.qoffice.biz.task.filter;

import android.text.TextUtils;

import com.belrebex.framework.database.generator.TaskEntity;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class TaskRemindUtils {

    /**
     * Starts from the none_time label, an empty time and no weekdays, so a cycle with no case
     * (such as 3) or a parse that throws returns whatever had been set before that point. For
     * example, cycle 1 with "0-093000" splits to "093000" and gives time "09:30".
     */
    public static RemindSetting parseRemind(int cycle, String remindDesc) {
        String text = YbApplication.getInstance().getResources().getString(R.string.none_time);
        String time = "";
        TreeMap<Integer, String> weekdays = new TreeMap<>();
        try {
            switch (cycle) {
                case 0:
                    // Cuts at the last colon, which drops the ":00" seconds that formatRemind
                    // appends for cycle 0.
                    time = remindDesc.substring(0, remindDesc.lastIndexOf(":"));
                    text = YbApplication.getInstance().getResources().getString(R.string.remind_one_time);
                    break;
                case 1:
                    String everydayTime = remindDesc.split("-")[1];
                    time = everydayTime.substring(0, 2);
                    time = time + ":" + everydayTime.substring(2, 4);

                    text = YbApplication.getInstance().getResources().getString(R.string.remind_everyday);
                    break;
                case 2:
                    String[] split = remindDesc.split("\\|");
                    for (String s : split) {
                        String[] strings = s.split("-");
                        // The TreeMap keeps day numbers in ascending order, so the label lists
                        // days in order whatever the stored order was. A non-numeric day throws
                        // here, which leaves the text at none_time.
                        weekdays.put(Integer.valueOf(strings[0]), toChineseWeekday(strings[0]));
                    }
                    // The time comes from the first entry only, because formatRemind writes the
                    // same time into every entry.
                    String weeklyTime = split[0].split("-")[1];
                    time = weeklyTime.substring(0, 2);
                    time = time + ":" + weeklyTime.substring(2, 4);
                    String s = YbApplication.getInstance().getResources().getString(R.string.remind_every_week);
                    text = s + joinWeekdays(weekdays);
                    break;
                case 4:
                    // The workday case reads only the first segment's time and leaves the weekday
                    // map empty.
                    String workdayTime = remindDesc.split("\\|")[0].split("-")[1];
                    time = workdayTime.substring(0, 2);
                    time = time + ":" + workdayTime.substring(2, 4);
                    text = YbApplication.getInstance().getResources().getString(R.string.remind_work_time);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new RemindSetting(text, time, weekdays);
    }

    /**
     * Values are joined in key order with no separator, so {1:"一", 3:"三"} gives "一三".
     */
    private static String joinWeekdays(TreeMap<Integer, String> weekdays) {
        Iterator<Integer> iterator = weekdays.keySet().iterator();
        StringBuilder result = new StringBuilder();
        while (iterator.hasNext()) {
            int temp = iterator.next();
            result.append(weekdays.get(temp));
        }
        return result.toString();
    }

    /**
     * Maps "1" to "7" onto the Chinese day characters, where "7" is Sunday. Any other input gives
     * an empty string.
     */
    private static String toChineseWeekday(String weekday) {
        String result = "";
        switch (weekday) {
            case "1":
                result = "一";
                break;
            case "2":
                result = "二";
                break;
            case "3":
                result = "三";
                break;
            case "4":
                result = "四";
                break;
            case "5":
                result = "五";
                break;
            case "6":
                result = "六";
                break;
            case "7":
                result = "日";
                break;
        }
        return result;
    }

    //提醒转格式
    public static String formatRemind(int cycle, String remindc, TreeMap<Integer, String> weekdays) {
        // Stays empty for a cycle with no case or when an exception is caught.
        String remind = "";
        try {
            switch (cycle) {
                case 0:
                    remind = remindc + ":00";
                    break;
                case 1:
                    String[] array = remindc.split(" ");
                    // Expects a space before "HH:mm", so "X 09:30" becomes "0-093000". The "0-"
                    // prefix lets parseRemind find the time after the dash.
                    remind = "0-" + array[1].replace(":", "") + "00";
                    break;
                case 2:
                    int size = weekdays.size();
                    Iterator<Integer> iterator = weekdays.keySet().iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        int next = iterator.next();
                        // Inside the loop index stays below size, so a "|" goes before every entry
                        // except the first.
                        if (index != 0 && index != size) {
                            remind += "|";
                        }
                        // This case takes a bare "HH:mm". Days {1, 3} with "09:30" give
                        // "1-093000|3-093000", and an empty map gives "".
                        remind = remind + next + "-" + remindc.replace(":", "") + "00";
                        index++;
                    }
                    break;
                // 工作日：周一至周五
                case 4:
                    String[] arr = remindc.split(" ");
                    // Writes days 1 to 5, for example "1-093000|…|5-093000".
                    for (int i = 1; i < 6; i++) {
                        if (i != 1) {
                            remind += "|";
                        }
                        remind = remind + i + "-" + arr[1].replace(":", "") + "00";
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remind;
    }

    //是否是创建者但非负责人
    public static boolean isCreatorNotCharger(TaskVO taskItem) {
        String userId = AccountManager.getInstance().getUserId();
        // True only when the user created the task and is not also its charger.
        return userId.equals(taskItem.getCreator().getUid()) && !isCharger(taskItem);
    }

    //是否是负责人
    public static boolean isCharger(TaskVO taskItem) {
        String userId = AccountManager.getInstance().getUserId();
        return userId.equals(taskItem.getCharger().getUid());
    }

    //是否是创建者
    public static boolean isCreator(TaskVO taskItem) {
        String userId = AccountManager.getInstance().getUserId();
        return userId.equals(taskItem.getCreator().getUid());
    }

    public static boolean isNeitherCreatorNorCharger(TaskVO item) {
        return !isCreator(item) && !isCharger(item);
    }

    //获得用户与任务的角色
    public static Integer getUserRole(String creatorUId,String chargerUId){
        // The charger role wins over the creator role: a user who is both gets 101, the creator
        // only gets 100, and anyone else gets 102.
        String userId = AccountManager.getInstance().getUserId();
        boolean isCreator = false;
        if (userId.equals(creatorUId)) {
            isCreator = true;
        }
        boolean isCharger = false;
        if (userId.equals(chargerUId)) {
            isCharger = true;
        }
        if (isCharger) {
            return 101;
        } else if (isCreator) {
            return 100;
        } else {
            return 102;
        }
    }

    /**
     * Does not order by deadline value. It splits the list into tasks with a deadline and tasks
     * without one (null or 0), keeping the order within each group. The flag puts the tasks
     * without a deadline first (true) or last (false). A new list is returned, and null or empty
     * input comes back unchanged.
     */
    public static synchronized List<TaskEntity> sortByDeadline(List<TaskEntity> taskEntityList, boolean needSortDeadlineAsc) {
        if (taskEntityList != null && taskEntityList.size() != 0) {
            List<TaskEntity> taskWithDeadline = new ArrayList<>();
            List<TaskEntity> taskWithNoDeadline = new ArrayList<>();
            for (TaskEntity entity : taskEntityList) {
                if (entity.getDeadline() != null && entity.getDeadline() != 0) {
                    taskWithDeadline.add(entity);
                } else {
                    taskWithNoDeadline.add(entity);
                }
            }
            if (needSortDeadlineAsc) {
                //无截止日期的任务放在前面
                taskWithDeadline.addAll(0, taskWithNoDeadline);
            } else {//无截止日期的任务放在后面
                taskWithDeadline.addAll(taskWithNoDeadline);
            }
            taskEntityList = taskWithDeadline;
        }
        return taskEntityList;
    }

    /**
     * Result of parseRemind. The weekday map is only filled for cycle 2.
     */
    public static class RemindSetting {
        public String text;
        public String time;
        public TreeMap<Integer, String> weekdays;

        RemindSetting(String text, String time, TreeMap<Integer, String> weekdaysM) {
            this.text = text;
            this.time = time;
            this.weekdays = weekdaysM;

        }
    }

    /**
     * Strings of length 5 or more are cut to their first five characters plus an ellipsis, so
     * "abcde" becomes "abcde…". Null, empty and shorter strings are returned as they are.
     */
    public static synchronized String ellipsize(String content) {
        String result = content;
        if (!TextUtils.isEmpty(content) && content.length() >= 5) {
            result = content.substring(0, 5);
            result += "\u2026";
        }
        return result;
    }
}
