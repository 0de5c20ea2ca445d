/*
 * Fills the contact database with sample data from two buttons: one writes three fixed group names
 * through ContactDao.addGroup, the other writes twenty randomly assembled contacts through
 * ContactDao.addContactAll. onCreate builds mDao before wiring the listeners, so both handlers can
 * use it from the first click.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

import java.util.Random;

/**
 *  临时类  类似于模拟器。实现点击按钮添加联系组及联系人功能
 */
public class TempAddContactActivity extends AutoLayoutActivity implements View.OnClickListener{

    private Button mAdd,mAddGroup;
    private ContactDao mDao;

    /**
     * The three names written by clickAddGroup; its length also bounds the random group number
     * picked for each contact.
     */
    String[] groupName = new String[]{"默认分组","同事","客户"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_add_contact);

        PreferencesUtils.getInt(getApplicationContext(),"user_id");
        mDao = new ContactDao(getApplicationContext());
        initView();
        initEvent();

    }

    private void initView() {
        mAdd = (Button) findViewById(R.id.bt_add_contact);
        mAddGroup = (Button) findViewById(R.id.bt_add_group);
    }

    private void initEvent() {
        mAdd.setOnClickListener(this);
        mAddGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in initView.
        if (v == mAdd){
            clickAddContact();
        }else if (v == mAddGroup){
            clickAddGroup();
        }
    }
    /**
     *  点击添加分组
     */
    private void clickAddGroup(){
        // Each click calls addGroup for all three names again; nothing here checks whether they
        // already exist.
        for (int i = 0; i < groupName.length; i ++){
            mDao.addGroup(groupName[i]);
        }
    }
    /**
     *  点击添加联系人
     */
    private void clickAddContact(){
        String[] namearr1 = new String[]{"刘","王","林","潘","陈","黄","孔","秦","魏","韩","赵","习","董","吕","关","段","孙","朱","李"};
        String[] namearr2 = new String[]{"晓","小","海","伟","战","祥","翔","云","飞","从","天","楚","燕","雷","兰","国","邦","维","婷","庭","嘉","怡","敏","贺"};
        // The loop index i is passed as the first argument to addContactAll and suffixes phone,
        // telephone, qq, wx and job, so those values differ within one click but repeat on the
        // next click.
        for (int i = 0;i < 20; i ++){
            Random random = new Random();

            String name = namearr1[random.nextInt(namearr1.length-1)] + namearr2[random.nextInt(namearr2.length-1)]+ namearr2[random.nextInt(namearr2.length-1)]; //姓名
            String comment = namearr1[random.nextInt(namearr1.length-1)] +  namearr2[random.nextInt(namearr2.length-1)];//备注
            int trade = random.nextInt(5); // 行业
            String sex;
            if (random.nextBoolean()){ // 性别
                sex = "男";
            }else{
                sex = "女";
            }
            int area = random.nextInt(5);  // 地区
            // Plain concatenation, so the length varies with i: i = 3 gives "13480903" while i =
            // 15 gives "134809015".
            String phone = "1348090"+i;  // 电话号码
            String telephone = "075512"+i;  // 固定电话
            String qq = "12234"+i;
            String wx = "wxh"+i;
            String job = "职业-"+i;
            String company = "公司"+" - "+random.nextInt(100)+"有限公司";
            String address =  "广东省深圳市"+random.nextInt(100)+"路"+random.nextInt(100)+"号";
            String notice = "活动公告活动公告活动公告";
            // randomCode falls in 0..3, and mapping 0 to 1 gives a group of 1, 2 or 3, with 1
            // drawn half the time (codes 0 and 1) and 2 and 3 a quarter each.
            int randomCode = random.nextInt(groupName.length+1);
            int group;
            if (randomCode == 0){
                group = 1;
            }else{
                group = randomCode;
            }
            mDao.addContactAll(i,name,group,comment,trade,sex, area, phone, telephone, qq, wx,job,company,address,notice);
        }
    }
}
