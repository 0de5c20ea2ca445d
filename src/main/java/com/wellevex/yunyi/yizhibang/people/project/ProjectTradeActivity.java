/*
 * Shows a list of sample projects for the trade name passed in the launching Intent, and opens a
 * detail screen for the tapped project. onCreate binds the views, then initData builds one
 * ProjectBean per index from the parallel arrays and installs the inner adapter, and initEvent
 * wires the back and item-click handlers. The adapter and the click handler both read mProjectList
 * by position, so row order matches array order. initView must run before initData, because each
 * bean copies the title field that initView reads.
 */
package com.wellevex.yunyi.yizhibang.people.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectTradeActivity extends AutoLayoutActivity{
    private ListView lv_project_trade;
    private TextView tv_project_trade_title;
    private String title;
    private TextView tv_back;
    /**
     * Filled by initData; both the adapter and the item-click handler index it directly with the
     * ListView position.
     */
    private List<ProjectBean> mProjectList;
    /**
     * Parallel arrays: index i of every array describes the same project. initData loops up to
     * icons.length, so each array needs at least that many entries; all hold three here, giving
     * three rows.
     */
    private String[] titles = {"创意环保家居","平凉惠丰餐饮加盟","汽车服务中心"};
    private String[] areas = {"区域：广东/深圳","区域：广东/深圳","区域：广东/深圳"};
    private String[] descs = {"在21世纪的社会，随着市场的进一步开放...","一、创业经营宗旨和理念我们餐厅的经营...","服务:指服务提供者通过必要的手段和方法..."};
    private int[] pictures = {R.mipmap.app_default_square_icon,R.mipmap.app_default_square_icon,R.mipmap.app_default_square_icon};
    private int[] icons = {R.mipmap.app_default_square_icon,R.mipmap.app_default_square_icon,R.mipmap.app_default_square_icon};
    /**
     * Full body text for each project; it is never shown in a row, only forwarded to the detail
     * screen.
     */
    private String[] contents={"在21世纪的社会，随着市场的进一步开放，出现了越来越多样式新颖的家具。在基本的生活需求得到满足后，一些人开始注重家居生活的质量，特别是家居产品对于健康的影响，因此环保家具渐渐被人们所重视，绿色消费风潮也推动了环保家具的发展。环保家居是指那些立足于生态产业的基础上，合理开发、利用自然材料生产出来的能够满足使用者特定需求，有益于使用者健康，并且具有极高文化底蕴和科技含量的家具。其中包含几层含义：\n一是家居本身无污染、无毒害；\n二是要具有较高艺术内涵和审美功能，与室内设计相呼应，创造一个和谐优美的居家办公环境；\n三是便于回收、处理、再利用，当家具不再使用进行处理时，不会对环境造成污染。\n创新是环保目的实现的保障。\n随着社会的发展和人们收入水平的提高，有创意的家居的家居越来越吸引人们的眼球。创意家居是指在满足产品本身的实用功能外，在外观的设计上融入时尚，个性化追求的家居用品。产品以独特的设计打动人心，融合了设计师的创新和灵感。符合人们对生活环境以及生活品质的高要求。创意时尚家居展现的魅力能舒缓生活中的部分压力，增添生活以及工作的乐趣。创意与环保相结合，将是社会家居市场的潮流。其付出成本巨大，不易被广大人群接受，前期的主要消费市场是高收入人群。\n但是其未来发展的广阔的市场、科学技术的进步和政府政策的支持，将促使其价格的降低。因此其发展前景非常可观。",
            "一、创业经营宗旨和理念\n我们餐厅的经营宗旨为:“好吃不贵，经济实惠。所用蔬菜都是以基地农家绿色有机蔬菜为主打，让消费者吃着舒心，吃着放心”。\n二、市场定位\n1.选址方面:餐厅位于广场西口二楼,与连串的餐饮加盟店连在一起,但都作为美食街唯一的概念快餐餐厅.与其它快餐店所不同的是有更好的就餐环境和更优质的服务。\n2.格调方面：餐厅为休闲大气的风格,为顾客提供优质的服务,给顾客贵族式的享受，力求营造一种幽雅、舒适、休闲的消费环境，引导消费者转变消费观念，向崇尚自然、追求健康方面转变。\n3.校园市场环境方面：广场西口位于一中四中的中心地段。校园经济的市场有很广的发展领域，消费者也是很单纯的消费，相对外部市场竞争要小，个体经营单纯，以小投资为主，服务于在校学生。服务于学生，应该提供最优质的服务，首先，要吸引学生的注意目光，让他们能在最短的时间来光顾本店，所运用的营销方法是多种途径的；其次，是怎样达到以下营销效果一中四中学校现有一万三千几个师生，调查资料表明他们多消费用于饮食方面占了54.7%，正因如此，饮食也是在学校创业首选之路。\n4.广场西口附近是市中心高消费者最多的地方，去品牌餐饮店消费的人群占到了65.8%  大多数的公务员以及上班族都选择在附近的环境优雅的地方就餐。\n5.现时有很多平凉的消费者觉得现在平凉最缺的是就餐环境，而适合我们餐厅设计是幽雅、舒适、休闲的消费环境，这可表明了，餐厅开业后会有更受欢迎的可能性。\n",
            "服务：指服务提供者通过必要的手段和方法，满足接受对象需求的“过程”。\n汽车服务：是指将与汽车相关的要素同顾客进行交互作用或由顾客对其占有活动的集合。\n系统：系统是由相互作用和相互依赖的若干个组成部分结合成的、具有特定功能的有机整体\n汽车消费信贷：是指金融机构向申请汽车购买的用户发放的人民币担保贷款，由购车人分期向金融机构归还贷款本息的一种消费信贷业务\n市场营销：是关于构思、货物和劳务的设计、定价、促销和分销的规划与实施过程，旨在导致符合个人和组织目标的交换。核心思想是交换。\n汽车营销：是汽车生产企业领导人对于汽车市场的根本态度和看法，是一切汽车经营活动的出发点\n市场调研：是指运用科学的方法，有目的、有计划、系统客观地判断、收集、分析、整理有关涉及营销方面的信息，找出市场变化的规律和趋势，分析企业存在的问题并发现市场机会\n市场预测：就是在市场调研基础上，利用预测理论、方法和手段，对未来一定时期内决策者关心的市场需求、供给趋势和营销的影响因素的变化趋势和可能水平做出判断，为营销决策提供依据的科学化服务过程。"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_trade);
        // The order matters: initView sets title, initData copies title into the beans and needs
        // the ListView, and initEvent needs both the views and the list.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        lv_project_trade = ((ListView) findViewById(R.id.lv_project_trade));
        tv_project_trade_title = ((TextView) findViewById(R.id.tv_project_trade_title));
        tv_back = ((TextView) findViewById(R.id.tv_back));

        // This is null if the launching Intent has no "project_title" extra; the header then shows
        // nothing and every bean's trade is null.
        title = getIntent().getStringExtra("project_title");
        tv_project_trade_title.setText(title);

    }

    private void initData() {
        mProjectList = new ArrayList<ProjectBean>();
        // With three icons, i runs 0, 1, 2 and reads titles[i], areas[i], descs[i], pictures[i]
        // and contents[i]. A shorter array would throw ArrayIndexOutOfBoundsException.
        for(int i = 0;i<icons.length;i++){
            ProjectBean bean = new ProjectBean();
            bean.projectName = titles[i];;
            // Every row gets the same trade, the title taken from the Intent.
            bean.trade = title;
            bean.picture = pictures[i];
            bean.area = areas[i];
            bean.desc = descs[i];
            // The hot and time texts are the same constants for every row.
            bean.hot = "人气：121212";
            bean.time = "2016.06.09";
            bean.icon = icons[i];
            bean.content = contents[i];
            mProjectList.add(bean);
        }
        // The adapter reads the mProjectList field directly rather than a copy, so it is attached
        // only after the list is fully built.
        ProjectAdapter adapter = new ProjectAdapter();
        lv_project_trade.setAdapter(adapter);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_project_trade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps positions one to one onto mProjectList, so the tapped position
                // selects the matching bean.
                ProjectBean projectBean = mProjectList.get(position);
                Intent intent = new Intent(ProjectTradeActivity.this,ProjectDetailActivity.class);
                intent.putExtra("temp_title",projectBean.projectName);
                intent.putExtra("temp_trade",projectBean.trade);
                intent.putExtra("temp_area",projectBean.area);
                // temp_classify carries the same trade value as temp_trade.
                intent.putExtra("temp_classify",projectBean.trade);
                intent.putExtra("temp_desc",projectBean.desc);
                // picture is an int drawable resource id. hot, time and icon are not forwarded.
                intent.putExtra("temp_picture",projectBean.picture);
                intent.putExtra("temp_content",projectBean.content);
                startActivity(intent);
            }
        });
    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
     */
    private class ProjectViewHolder{
        TextView tvProjectName,tvTrade,tvArea,tvDesc,tvHot,tvTime;
        ImageView ivIcon;
    }
    private class ProjectAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Returns 0 while the list is still null, before initData has run.
            return mProjectList!=null?mProjectList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mProjectList!=null?mProjectList.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, matching the index used by getItem.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProjectViewHolder holder;
            // A new row is inflated only when the ListView has no recycled view to offer. The
            // holder and the AutoUtils.autoSize call are applied only on this path.
            if(convertView ==  null){
                convertView = View.inflate(ProjectTradeActivity.this, R.layout.item_project_fragment_project,null);
                holder = new ProjectViewHolder();
                holder.tvProjectName = ((TextView) convertView.findViewById(R.id.tv_item_project_name));
                holder.tvTrade = ((TextView) convertView.findViewById(R.id.tv_item_project_trade));
                holder.tvArea = ((TextView) convertView.findViewById(R.id.tv_item_project_area));
                holder.tvDesc = ((TextView) convertView.findViewById(R.id.tv_item_project_desc));
                holder.tvHot = ((TextView) convertView.findViewById(R.id.tv_item_project_hot));
                holder.tvTime = ((TextView) convertView.findViewById(R.id.tV_item_project_date));
                holder.ivIcon = ((ImageView) convertView.findViewById(R.id.iv_item_project_icon));
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            }else{
                holder = (ProjectViewHolder) convertView.getTag();
            }
            // Every holder field is overwritten on each call, so a recycled row keeps no text or
            // icon from the position it showed before.
            ProjectBean bean = (ProjectBean) getItem(position);
            holder.tvProjectName.setText(bean.projectName);
            holder.tvTrade.setText(bean.trade);
            holder.tvArea.setText(bean.area);
            holder.tvDesc.setText(bean.desc);
            holder.tvHot.setText(bean.hot);
            holder.tvTime.setText(bean.time);
            holder.ivIcon.setImageResource(bean.icon);
            return convertView;
        }
    }
}
