/*
 * Edits an existing card using the same form. initData fills the fields from the card_bean extra
 * and keeps the bean; getSubmitUrl switches to the edit endpoint; getCardParams adds the bean's id
 * to the base parameters. onCreate calls initData before the confirm button can be tapped, so bean
 * is set before getCardParams reads it.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

/*   ========================================
*   类描述：编辑修改微名片广告界面（表单同新增，填入 card_bean）
* ========================================= */
public class ModifyCardActivity extends MicroBusinessCardActivity {

    private NetWorkCardBean bean;

    @Override
    protected void initData() {
        bean = (NetWorkCardBean) getIntent().getSerializableExtra("card_bean");
        // The bean's card value goes into the title field, mirroring how getCardParams sends the
        // title field back as card.
        card_title.setText(bean.card);
        card_name.setText(bean.name);
        card_phone.setText(bean.phone);
        card_company.setText(bean.company);
        card_address.setText(bean.address);
        card_autograph.setText(bean.autograph);
        card_ebrand_url.setText(bean.ebrand_url);
    }

    @Override
    protected String getSubmitUrl() {
        return ApiInterface.CARDAD_EDIT;
    }

    @Override
    protected RequestParams getCardParams() {
        RequestParams params = super.getCardParams();
        // The edit request carries the same fields as an add, plus the card's id.
        params.put("id", bean.id);
        return params;
    }
}
