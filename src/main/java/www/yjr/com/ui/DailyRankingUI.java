/*
 * Two-tab daily ranking screen that switches one container between an online ranking fragment and
 * a store ranking fragment. A RadioGroup drives the switch: each change hides whichever fragments
 * exist, then adds the chosen one on first use or shows it again, and recolours two indicator
 * views. Fragments are added under the tags "online" and "store". init looks up those tags to
 * reuse instances the fragment manager restored, so they are not added twice.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.fragment.RankingOnlineFragment;
import www.yjr.com.fragment.StoreFragmnet;

public class DailyRankingUI extends BaseUI {

    private RadioButton rb_on_line,rb_store;
    private View v_left,v_right;
    private RadioGroup rg_daily_ranking;
    private View view;
    private ListView lv;

    /**
     * Null until its tab is first chosen, unless init found a restored instance by tag.
     */
    private RankingOnlineFragment rankOnlineFragment; // 线上排名
    private StoreFragmnet storeFragmnet; // 实体排名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle("每日排名");
        view = LayoutInflater.from(this).inflate(R.layout.ui_daily_ranking, null);
        setContent(view);
        init();
    }

    private void init() {
        // 重建时取回系统已恢复的 Fragment, 不再重复添加
        rankOnlineFragment = (RankingOnlineFragment) getSupportFragmentManager().findFragmentByTag("online");
        storeFragmnet = (StoreFragmnet) getSupportFragmentManager().findFragmentByTag("store");
        initFindView();
        initSelector();
        // The selection is set after initSelector so that the listener is already registered when
        // the change happens.
        rb_on_line.setChecked(true);
    }

    private void initFindView() {
        rb_on_line = (RadioButton) view.findViewById(R.id.rb_on_line);
        rb_store = (RadioButton) view.findViewById(R.id.rb_store);
        rg_daily_ranking = (RadioGroup) view.findViewById(R.id.rg_daily_ranking);
        v_left = view.findViewById(R.id.v_left);
        v_right = view.findViewById(R.id.v_right);
        lv = (ListView) view.findViewById(R.id.lv);
    }

    private void initSelector(){
        rg_daily_ranking.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Everything existing is hidden first so that only the chosen fragment is visible
                // after commit.
                hideFragment(ft);
                switch (i){
                    case R.id.rb_on_line:
                        // The chosen tab's indicator turns dark red and the other turns gray.
                        v_left.setBackgroundColor(getResources().getColor(R.color.dark_red));
                        v_right.setBackgroundColor(getResources().getColor(R.color.gray));
                        if(rankOnlineFragment == null){
                            rankOnlineFragment = new RankingOnlineFragment();
                            // This tag must match the lookup in init for recreation to reuse the
                            // fragment.
                            ft.add(R.id.fl_content_ranking, rankOnlineFragment, "online");
                        }else {
                            ft.show(rankOnlineFragment);
                        }
                        break;
                    case R.id.rb_store:
                        v_right.setBackgroundColor(getResources().getColor(R.color.dark_red));
                        v_left.setBackgroundColor(getResources().getColor(R.color.gray));
                        if(storeFragmnet == null){
                            storeFragmnet = new StoreFragmnet();
                            ft.add(R.id.fl_content_ranking, storeFragmnet, "store");
                        }else {
                            ft.show(storeFragmnet);
                        }
                        break;
                }
                // A single commit applies the hides and the add or show together.
                ft.commit();
            }
        });
    }

    /**
     * Null fields are skipped, since each fragment is created only when its tab is first chosen.
     */
    private void hideFragment(FragmentTransaction ft){
        if(rankOnlineFragment != null){
            ft.hide(rankOnlineFragment);
        }
        if(storeFragmnet != null){
            ft.hide(storeFragmnet);
        }
    }

}
