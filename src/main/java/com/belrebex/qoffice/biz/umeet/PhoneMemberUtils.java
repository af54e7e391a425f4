/*
 * Static helpers shared by the phone-meeting screens. They map grid cells to members, convert
 * between UserVo and PhoneMemberVo lists, filter and reset member lists, compare phone numbers,
 * compute a clock base from the stored call start time and run the ring progress animation.
 * Several helpers read the signed-in account from AccountManager. filterUsers, toPhoneMembers and
 * resetMemberRoles change the lists or member objects passed to them rather than copies.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.widget.RingProgressView;

import java.util.ArrayList;
import java.util.List;

public class PhoneMemberUtils {
    /**
     * Indices treat each page as 9 cells. For accounts where neither isXiaoWo nor isMasheng is
     * true, cell 0 of page 0 is the invite slot, so it returns null and every other cell shifts
     * back by one: page 1, pos 2 gives index 1*9+2-1 = 10. Otherwise the same cell gives index 11.
     * A cell past the list end throws IndexOutOfBoundsException from List.get.
     */
    public static PhoneMemberVo getMemberAt(
            List<PhoneMemberVo> members, int page, int pos) {
        if (!AccountManager.getInstance().isXiaoWo() && !AccountManager.getInstance().isMasheng()) {
            if (page == 0 && pos == 0) {
                return null;
            } else {
                return members.get((page * 9 + pos) - 1);
            }
        }else {
            return members.get((page * 9 + pos));
        }
    }

    /**
     * Builds one UserVo per member carrying name and phone. A userId that Long.valueOf cannot
     * parse, null included, becomes uid 0. A null list yields an empty list.
     */
    public static List<UserVo> toUserVos(List<PhoneMemberVo> members) {
        List<UserVo> vos = new ArrayList<>(members != null ? members
                .size() : 1);
        if (members != null) {
            for (PhoneMemberVo pmv : members) {
                UserVo vo = new UserVo();
                try {
                    vo.uid = Long.valueOf(pmv.getUserId());
                } catch (Exception e) {
                    vo.uid = 0L;
                }
                vo.name = pmv.getName();
                vo.mobile = pmv.getPhone();
                vos.add(vo);
            }
        }
        return vos;
    }

    public static List<PhoneMemberVo> toPhoneMembers(List<UserVo> users) {
        return toPhoneMembers(users, true);
    }

    /**
     * With filter set, filterUsers runs on the caller's own list, so entries are removed from
     * users before conversion. Contacts with uid 0 get member type 3 and others get type 1.
     * Card-sourced contacts instead use user id "0" and type 2, and they carry their remark. Both
     * constructors pass 0, false and a final 3.
     */
    public static List<PhoneMemberVo> toPhoneMembers(List<UserVo> users, boolean filter) {
        List<PhoneMemberVo> members = new ArrayList<>(users != null ? users
                .size() : 1);
        if (users != null) {
            if (filter) {
                filterUsers(users);
            }
            for (UserVo vo : users) {
                int memtype = vo.uid == 0 ? 3 : 1;
                PhoneMemberVo pmv;
                if (UserVo.SearchType.CARD == vo.getSearchType()) {
                    // 源自于名片
                    pmv = new PhoneMemberVo("" + 0, vo.name,
                            vo.mobile, 0, false, 2, vo.remark, 3);
                } else {
                    pmv = new PhoneMemberVo(String.valueOf(vo.uid), vo.name,
                            vo.mobile, 0, false, memtype, 3);
                }
                members.add(pmv);
            }
        }
        return members;
    }

    /**
     * A null list, or one with one entry or none, is returned untouched. Otherwise the list is
     * copied, cleared and refilled in its original order. An entry is kept only if its mobile is
     * non-empty and differs from the signed-in account's phone, compared ignoring spaces.
     * Duplicates by UserVo.equals keep only their first occurrence, and the same list object is
     * returned.
     */
    public static List<UserVo> filterUsers(List<UserVo> vos) {
        if (vos == null || vos.size() <= 1) {
            return vos;
        }
        List<UserVo> userVos = new ArrayList<>(vos);
        vos.clear();
        for (UserVo uv : userVos) {
            if (!TextUtils.isEmpty(uv.mobile) && !isSamePhone(
                    AccountManager.getInstance().getPhone(), uv.mobile)) {
                if (!vos.contains(uv)) {
                    vos.add(uv);
                }
            }
        }
        return vos;
    }

    /**
     * Returns the current SystemClock.elapsedRealtime pushed back by the whole minutes and seconds
     * since the stored start time of the current meeting. For example, a start 125,500 ms ago
     * gives minutes 2 and seconds 5, so the result is now minus 125,000 ms. With no stored meeting
     * id it returns 0. With an id but no stored time, the result is the unshifted elapsedRealtime.
     */
    public static long getCallElapsedTime(Context context) {
        long minutes = 0;
        long millis = 0;
        String meetid = UmeetSessionStore.getMeetId(context);
        if (TextUtils.isEmpty(meetid)) return 0;
        String time = UmeetSessionStore.getCurrentUmeetTime(context, meetid);
        if (time != null) {
            long current = System.currentTimeMillis();
            minutes = (current - Long.parseLong(time)) / 1000 / 60;
            millis = (current - Long.parseLong(time)) / 1000 % 60;
        }
        long startTime = SystemClock.elapsedRealtime() - minutes * 60 * 1000
                - millis * 1000;
        return startTime;

    }

    /**
     * Two nulls count as equal and a single null as different. Otherwise spaces are removed before
     * comparing, so "12 34" equals "1234", while other separators such as dashes still count.
     */
    public static boolean isSamePhone(String phone1, String phone2) {
        if (phone1 == null && phone2 == null) return true;
        if (phone1 != null && phone2 != null) {
            String p1 = phone1.replace(" ", "");
            String p2 = phone2.replace(" ", "");
            return p1.equals(p2);
        }
        return false;
    }

    /**
     * The ring is made visible before the animation starts. RingFadeListener then hides the text
     * and leaves the ring at 80% opacity when the set ends.
     */
    public static void playRingAnimation(final RingProgressView ringView,
                                         final TextView textView) {
        ringView.setVisibility(View.VISIBLE);
        // fills the ring while the text fades out, over 500 ms
        com.nineoldandroids.animation.ObjectAnimator progressAnimator = com.nineoldandroids.animation.ObjectAnimator.ofInt(ringView, "progress", new int[]{0, 100});
        com.nineoldandroids.animation.ObjectAnimator alphaAnimator = com.nineoldandroids.animation.ObjectAnimator.ofInt(textView, "alpha", new int[]{1, 0});
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.play(progressAnimator).with(alphaAnimator);
        set.setDuration(500);
        set.addListener(new RingFadeListener(textView, ringView));
        set.start();
    }

    /**
     * Clears the forbidden flag and sets state 3 on each member. The member whose phone exactly
     * equals the account phone gets role 1 and the rest get role 0; unlike isSamePhone, spaces
     * matter here. Members are changed in place and the same list is returned.
     */
    public static List<PhoneMemberVo> resetMemberRoles(List<PhoneMemberVo> members) {
        String currentPhone = AccountManager.getInstance()
                .getPhone();
        for (PhoneMemberVo pmv : members) {
            pmv.setisForbidden(false);
            pmv.setState(3);
            if (!currentPhone.equals(pmv.getPhone())) {
                pmv.setRole(0);
            } else {
                pmv.setRole(1);
            }
        }
        return members;
    }
}
