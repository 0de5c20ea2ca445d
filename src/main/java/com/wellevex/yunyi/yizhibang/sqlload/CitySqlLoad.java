/*
 * Downloads the province and city list as soon as it is constructed, saves it to the local region
 * database, and turns the two given names into a city id. The Gson-parsed reply is handled by its
 * code: 1 starts a background task, 99 sends the user to login, and any other code shows the
 * server message. The task upserts every province and city and remembers the id of the province
 * named by the first name. updateCityId then reads that province's cities back, broadcasts and
 * saves the city named by the second name, and calls OnAchieve if one is set.
 */
package com.wellevex.yunyi.yizhibang.sqlload;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.SelectProvinceBean;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.db.RegionDao;
import com.wellevex.yunyi.yizhibang.filter.RegionBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CitySqlLoad {
    private Context mContext;
    private RegionDao mDao;
    /**
     * Id of the province named mName1. It stays 0 when no province matches, and updateCityId then
     * looks up cities under province id 0.
     */
    private int mId1;
    private int mId2;
    private String mName1;
    private String mName2;
    private List<RegionBean> mCities;
    private List<SelectProvinceBean.ProvinceData> datas;
    private ProgressDialogView mDialogView;
    private OnAchieve onAchieve;
    /**
     * The request is sent from the constructor, so a listener passed to setOnAchieve later is only
     * used if it is set before updateCityId runs.
     */
    public CitySqlLoad(Context context, String cityName1, String cityName2) {
        mContext = context;
        mDao = new RegionDao(context);
        mName1 = cityName1;
        mName2 = cityName2;
        getDataFromNetwork();
    }
    //加载到数据的异步任务
    private class GetRegionTask extends AsyncTask<SelectProvinceBean, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(SelectProvinceBean... params) {
            SimpleDateFormat   sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd");
            String   newDate   =   sDateFormat.format(new Date());
            // The date is written as yyyy-MM-dd text before any rows are touched, so it is
            // recorded even if the database work later throws.
            SPUtils.put(mContext, "load_area_time", newDate);
                SelectProvinceBean bean = params[0];
                datas = bean.data;
                for (int i = 0; i < bean.data.size(); i++) {
                    SelectProvinceBean.ProvinceData provinceData = bean.data.get(i);
                    // Every province is compared, so if two share the name, the later one's id
                    // wins.
                    if (provinceData.name.equals(mName1)) {//匹配province
                        mId1 = provinceData.id;
                    }
                    // Inserts first and falls back to an update of the same id when the insert
                    // returns false, so repeated loads refresh rows instead of duplicating them.
                    if(!mDao.insertProvince(provinceData.id, provinceData.name)) {
                        mDao.updateProvince(provinceData.id, provinceData.name);
                    }
                    List<SelectProvinceBean.CityData> child = provinceData.child;
                    if (child != null) {
                        for (int j = 0; j < child.size(); j++) {
                            SelectProvinceBean.CityData cityData = child.get(j);
                            if(!mDao.insertCity(cityData.id, cityData.name, cityData.pid)) {
                                // The update only renames the city; its province id stays as first
                                // inserted.
                                mDao.updateCity(cityData.id, cityData.name);
                            }
                        }
                    }
                }
                // Runs only after the whole list is written, still on the worker thread, so the
                // broadcast and the listener call happen off the main thread.
                updateCityId();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
    private void updateCityId(){
        int pid = Integer.valueOf(mId1);
        mCities = mDao.findCityFromProvinceID(pid);
        // Every city with a matching name broadcasts and overwrites the saved id, so with
        // duplicates the last one stays stored; with no match nothing is sent or saved.
        for (int i = 0; i < mCities.size(); i++) {
            if (mCities.get(i).name.equals(mName2)) {
                mId2 = mCities.get(i).cid;
                Intent intent = new Intent("com.people.cityid");
                intent.putExtra("cityId", mId2);
                intent.putExtra("cityName", mName2);
                mContext.sendBroadcast(intent);
                SPUtils.put(mContext, "cityId", mId2);
                SPUtils.put(mContext, "cityName", mName2);
            }
        }
        // Called whether or not a city matched.
        if (onAchieve != null) {
            onAchieve.achieve("完成");
        }
    }
    private void getDataFromNetwork() {
        IRequest.get(mContext, ApiInterface.REGION_LISTS,
                new RequestListener() {
                    @Override
                    public void requestSuccess(String result) {
                        Gson gson = new Gson();
                        SelectProvinceBean bean = gson.fromJson(result, SelectProvinceBean.class);
                        if(bean.code == 1) {
                            GetRegionTask task = new GetRegionTask();
                            task.execute(bean);
                        } else if (bean.code == 99) {
                            // The cast requires the Context given to the constructor to be an
                            // AutoLayoutActivity.
                            AppUtils.jumpLogin((AutoLayoutActivity) mContext);
                        } else {
                            Toast.makeText(mContext, bean.msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Failures are dropped: no task runs, nothing is stored, and the listener is
                    // never called.
                    @Override
                    public void requestError(VolleyError error) {
                    }
                });
    }

    public interface OnAchieve {
        void achieve(String s);
    }
    public void setOnAchieve(OnAchieve onAchieve) {
        this.onAchieve = onAchieve;
    }
}
