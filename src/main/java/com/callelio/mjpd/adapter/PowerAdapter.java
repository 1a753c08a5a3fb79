/*
 * Shows a fixed list of nine membership privileges, each with an icon, a title and a short content
 * line. The constructor picks one of two hard-coded sets by its type argument and installs it with
 * setNewData, so the caller supplies no data. convert then copies the three fields of each bean
 * into the row views.
 */
package com.callelio.mjpd.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.MemberPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * The item type is MemberPrice.PrivilegeBean; only res, title and content are read here.
 */
public class PowerAdapter extends BaseQuickAdapter<MemberPrice.PrivilegeBean, BaseViewHolder> {

    /**
     * type 1 selects the icon_female_power icons and their texts; every other value, including 0
     * and negatives, selects the icon_power set.
     */
    public PowerAdapter(int type) {
        super(R.layout.item_power);
        List<MemberPrice.PrivilegeBean> powerList = new ArrayList<>();
        // All nine beans are created up front, and each branch fills every one and appends them in
        // display order, so both sets hold exactly nine items.
        MemberPrice.PrivilegeBean privilegeBean = new MemberPrice.PrivilegeBean();
        MemberPrice.PrivilegeBean privilegeBean1 = new MemberPrice.PrivilegeBean();
        MemberPrice.PrivilegeBean privilegeBean2 = new MemberPrice.PrivilegeBean();
        MemberPrice.PrivilegeBean privilegeBean3 = new MemberPrice.PrivilegeBean();
        MemberPrice.PrivilegeBean privilegeBean4 = new MemberPrice.PrivilegeBean();
        MemberPrice.PrivilegeBean privilegeBean5 = new MemberPrice.PrivilegeBean();
        MemberPrice.PrivilegeBean privilegeBean6 = new MemberPrice.PrivilegeBean();
        MemberPrice.PrivilegeBean privilegeBean7 = new MemberPrice.PrivilegeBean();
        MemberPrice.PrivilegeBean privilegeBean8 = new MemberPrice.PrivilegeBean();
        if (type == 1) {
            // Each entry gets its icon, title and content before it is added; the order of the add
            // calls is the on-screen order.
            privilegeBean.setRes(R.mipmap.icon_female_power1);
            privilegeBean.setTitle("解锁私聊");
            privilegeBean.setContent("每日100次");
            powerList.add(privilegeBean);
            privilegeBean1.setRes(R.mipmap.icon_female_power2);
            privilegeBean1.setTitle("发布活动");
            privilegeBean1.setContent("每日5次");
            powerList.add(privilegeBean1);
            privilegeBean2.setRes(R.mipmap.icon_female_power3);
            privilegeBean2.setTitle("参与活动");
            privilegeBean2.setContent("无限参与");
            powerList.add(privilegeBean2);
            privilegeBean3.setRes(R.mipmap.icon_female_power4);
            privilegeBean3.setTitle("曝光度");
            privilegeBean3.setContent("大幅提升");
            powerList.add(privilegeBean3);
            privilegeBean4.setRes(R.mipmap.icon_female_power5);
            privilegeBean4.setTitle("谁看过你");
            privilegeBean4.setContent("无限查看");
            powerList.add(privilegeBean4);
            privilegeBean5.setRes(R.mipmap.icon_female_power6);
            privilegeBean5.setTitle("阅后即焚");
            privilegeBean5.setContent("提升至6s");
            powerList.add(privilegeBean5);
            privilegeBean6.setRes(R.mipmap.icon_female_power7);
            privilegeBean6.setTitle("尊贵身份");
            privilegeBean6.setContent("专属标识");
            powerList.add(privilegeBean6);
            privilegeBean7.setRes(R.mipmap.icon_female_power8);
            privilegeBean7.setTitle("修改资料");
            privilegeBean7.setContent("每日1次");
            powerList.add(privilegeBean7);
            privilegeBean8.setRes(R.mipmap.icon_female_power9);
            privilegeBean8.setTitle("隐身模式");
            privilegeBean8.setContent("保护隐私");
            powerList.add(privilegeBean8);
        } else {
            // The second set shares some titles with the first, but at different positions and
            // with different icons, so a position alone does not identify a privilege across the
            // two sets.
            privilegeBean.setRes(R.mipmap.icon_power1);
            privilegeBean.setTitle("解锁女士");
            privilegeBean.setContent("每日10次");
            powerList.add(privilegeBean);
            privilegeBean1.setRes(R.mipmap.icon_power2);
            privilegeBean1.setTitle("发布活动");
            privilegeBean1.setContent("无限发布");
            powerList.add(privilegeBean1);
            privilegeBean2.setRes(R.mipmap.icon_power3);
            privilegeBean2.setTitle("优质新人");
            privilegeBean2.setContent("无限查看");
            powerList.add(privilegeBean2);
            privilegeBean3.setRes(R.mipmap.icon_power4);
            privilegeBean3.setTitle("同城女士");
            privilegeBean3.setContent("优先推荐");
            powerList.add(privilegeBean3);

            privilegeBean4.setRes(R.mipmap.icon_power5);
            privilegeBean4.setTitle("谁看过你");
            privilegeBean4.setContent("无限查看");
            powerList.add(privilegeBean4);
            privilegeBean5.setRes(R.mipmap.icon_power6);
            privilegeBean5.setTitle("地图找人");
            privilegeBean5.setContent("精准出击");
            powerList.add(privilegeBean5);
            privilegeBean6.setRes(R.mipmap.icon_power7);
            privilegeBean6.setTitle("阅后即焚");
            privilegeBean6.setContent("提升至6s");
            powerList.add(privilegeBean6);
            privilegeBean7.setRes(R.mipmap.icon_power8);
            privilegeBean7.setTitle("曝光度");
            privilegeBean7.setContent("大幅提升");
            powerList.add(privilegeBean7);
            privilegeBean8.setRes(R.mipmap.icon_power9);
            privilegeBean8.setTitle("尊贵身份");
            privilegeBean8.setContent("专属标识");
            powerList.add(privilegeBean8);
        }
        // setNewData makes this list the adapter's data; a later setNewData call from outside
        // would replace these entries.
        setNewData(powerList);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MemberPrice.PrivilegeBean item) {
        // getRes must hold a drawable or mipmap resource id, because setImageResource treats it as
        // one.
        helper.setImageResource(R.id.iv_icon, item.getRes());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
