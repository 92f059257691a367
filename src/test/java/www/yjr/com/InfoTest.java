/*
 * Robolectric tests that start the home activity, open its info screens and check what each one
 * shows: the two-tab notice list, the activities list, the daily ranking, the platform figures,
 * the help list, the invite and service-phone screens, the about screen and the update offer. Each
 * test starts from home(), taps a shortcut or a row of the more tab, and takes the started
 * activity from Screens.next. It then checks list rows, toasts, dialogs or the intents the
 * activity sends. List checks count rows through rows(), which leaves out footer views, so the
 * load-more footer is never counted as data. The private helpers at the end find fragments, list
 * views, dialogs and started intents for the tests.
 */
package www.yjr.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.yjr.com.Screens.await;
import static www.yjr.com.Screens.awaitToast;
import static www.yjr.com.Screens.cell;
import static www.yjr.com.Screens.click;
import static www.yjr.com.Screens.enter;
import static www.yjr.com.Screens.leave;
import static www.yjr.com.Screens.loadMore;
import static www.yjr.com.Screens.loadMoreFailsAndRecovers;
import static www.yjr.com.Screens.next;
import static www.yjr.com.Screens.offline;
import static www.yjr.com.Screens.pass;
import static www.yjr.com.Screens.refresh;
import static www.yjr.com.Screens.start;
import static www.yjr.com.Screens.tapRow;
import static www.yjr.com.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import www.yjr.com.fragment.OnlineFragment;
import www.yjr.com.fragment.OutLineFragment;
import www.yjr.com.fragment.PlatformNoticeFragment;
import www.yjr.com.fragment.ProjectNoticeFragment;
import www.yjr.com.fragment.RankingOnlineFragment;
import www.yjr.com.ui.AboutUsUI;
import www.yjr.com.ui.DailyRankingUI;
import www.yjr.com.ui.IndustryNewsUI;
import www.yjr.com.ui.LatestNoticeUI;
import www.yjr.com.ui.MainUI;
import www.yjr.com.ui.MoreDataUI;
import www.yjr.com.ui.MoreFriendUI;
import www.yjr.com.ui.MoreHelpUI;
import www.yjr.com.ui.MoreTelUI;
import www.yjr.com.ui.MyInvestUI;
import www.yjr.com.ui.PlatformNoticeDetailUI;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so Screens.settle always gets
     * the last word before the next test starts.
     */
    @After
    public void settle() {
        Screens.settle();
    }

    /**
     * The update notes the offer dialog must show word for word. Both the start-up offer and the
     * offer from the more tab are compared against this text.
     */
    private static final String NOTES = "1. 新增自动投标排名显示\n2. 优化首页加载速度\n3. 修复已知问题";

    /**
     * The platform tab first shows 5 rows. One more page brings it to 6, and a third request only
     * shows the no-more toast and leaves 6. Row 1 opens a detail screen with its title, time and
     * web content, and the project tab then repeats the paging with 2 rows.
     */
    @Test
    public void latestNoticesPageBothTabsAndARowOpensItsDetail() {
        MainUI main = home();
        click(main, R.id.rb_latest_notice);
        LatestNoticeUI notices = next(main, LatestNoticeUI.class);
        assertEquals("最新公告", text(notices, R.id.tv_header));
        ListView platform = list(notices, PlatformNoticeFragment.class);
        await(() -> rows(platform) == 5);
        assertEquals("平台系统升级公告", cell(platform, 0, R.id.tv_title));
        assertEquals("2026-12-10 18:00:00", cell(platform, 0, R.id.tv_time));
        loadMore(platform);
        await(() -> rows(platform) == 6);
        assertEquals("平台运营一周年公告", cell(platform, 5, R.id.tv_title));
        // The second load-more finds nothing more on the server, so the count must stay at 6 after
        // the toast.
        loadMore(platform);
        awaitToast("没有更多数据了");
        assertEquals(6, rows(platform));

        tapRow(platform, 1);
        PlatformNoticeDetailUI detail = next(notices, PlatformNoticeDetailUI.class);
        assertEquals("关于元旦假期回款安排的公告", text(detail, R.id.tv_platform_notice_detail_title));
        assertEquals("2026-11-28 10:00:00", text(detail, R.id.tv_platform_notice_detail_time));
        // The detail body reaches the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last such call, so non-empty data proves the content arrived.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.length() > 0);

        // The project tab shows the same no-more message that was already shown on the platform
        // tab, so earlier toasts are cleared first.
        ShadowToast.reset();
        click(notices, R.id.rb_project_notice);
        pass(100);
        ListView project = list(notices, ProjectNoticeFragment.class);
        await(() -> rows(project) == 2);
        assertEquals("供应链周转贷 I09 还款完成公告", cell(project, 0, R.id.tv_title));
        loadMore(project);
        awaitToast("没有更多数据了");
        tapRow(project, 1);
        assertEquals("车辆抵押贷 G07 满标公告",
                text(next(notices, PlatformNoticeDetailUI.class), R.id.tv_platform_notice_detail_title));
    }

    /**
     * Checks the list edges. A tap on the footer starts nothing, and a failed load-more can be
     * retried. Both tabs are then refreshed and the screen is left while their answers are still
     * coming. The last visit is entered and left at once.
     */
    @Test
    public void latestNoticesBearAFooterTapAFailedPageAndLeavingWhileBusy() {
        MainUI main = home();
        click(main, R.id.rb_latest_notice);
        ActivityController<LatestNoticeUI> screen = enter(main, LatestNoticeUI.class);
        LatestNoticeUI notices = screen.get();
        ListView platform = list(notices, PlatformNoticeFragment.class);
        await(() -> rows(platform) == 5);
        // Position 5 is one past the fifth and last data row, so it is the footer, and tapping it
        // must start no activity.
        tapRow(platform, 5);
        assertNull(shadowOf(notices).getNextStartedActivity());
        assertTrue(loadMoreFailsAndRecovers(platform, "获取平台最新信息失败"));

        click(notices, R.id.rb_project_notice);
        pass(100);
        ListView project = list(notices, ProjectNoticeFragment.class);
        await(() -> rows(project) == 2);
        tapRow(project, 2);
        assertNull(shadowOf(notices).getNextStartedActivity());
        ShadowToast.reset();
        assertTrue(loadMoreFailsAndRecovers(project, "获取平台最新信息失败"));

        click(notices, R.id.rb_platform_notice);
        pass(100);
        loadMore(platform);
        await(() -> rows(platform) == 6);
        assertEquals("平台运营一周年公告", cell(platform, 5, R.id.tv_title));
        // Refreshes the hidden project tab and then the platform tab, then leaves at once, so both
        // answers arrive after the activity is gone; pass(1000) gives them time to land.
        refresh(fragment(notices, ProjectNoticeFragment.class).getView().findViewById(R.id.mSwipeRefreshLayout));
        refresh(fragment(notices, PlatformNoticeFragment.class).getView().findViewById(R.id.mSwipeRefreshLayout));
        leave(screen);
        pass(1000);

        // This second visit is entered and left straight away, before its first page can load.
        click(main, R.id.rb_latest_notice);
        leave(enter(main, LatestNoticeUI.class));
        Screens.settle();
    }

    /**
     * The activities list has a single page of 2 rows: load-more only gives the no-more toast, and
     * row 0 opens the shared detail screen.
     */
    @Test
    public void platformActivitiesListPagesAndARowOpensItsDetail() {
        MainUI main = home();
        click(main, R.id.rb_industry_news);
        IndustryNewsUI news = next(main, IndustryNewsUI.class);
        assertEquals("平台活动", text(news, R.id.tv_header));
        ListView lv = news.findViewById(R.id.lv);
        await(() -> rows(lv) == 2);
        assertEquals("邀请好友得奖励", cell(lv, 1, R.id.tv_title));
        loadMore(lv);
        awaitToast("没有更多数据了");
        tapRow(lv, 0);
        PlatformNoticeDetailUI detail = next(news, PlatformNoticeDetailUI.class);
        assertEquals("新手注册送现金券", text(detail, R.id.tv_platform_notice_detail_title));
        assertEquals("2026-12-01 09:00:00", text(detail, R.id.tv_platform_notice_detail_time));
    }

    @Test
    public void platformActivitiesFooterOutlivesAFailedLoadAndATap() {
        MainUI main = home();
        click(main, R.id.rb_industry_news);
        IndustryNewsUI news = next(main, IndustryNewsUI.class);
        ListView lv = news.findViewById(R.id.lv);
        await(() -> rows(lv) == 2);
        assertTrue(loadMoreFailsAndRecovers(lv, "获取平台最新信息失败"));
        // getCount includes footer views, so getCount() - 1 is the footer's position, and tapping
        // it must start nothing.
        tapRow(lv, lv.getCount() - 1);
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    /**
     * After recreate(), restored fragments come back from saved state. If an activity also added
     * its tab fragment again, two would be visible, so each of the three activities must show
     * exactly 1.
     */
    @Test
    public void tabbedPagesKeepOneCopyOfTheirTabWhenRecreated() {
        for (Class<? extends FragmentActivity> type : List.of(LatestNoticeUI.class, DailyRankingUI.class, MyInvestUI.class)) {
            ActivityController<? extends FragmentActivity> page = Robolectric.buildActivity(type).setup();
            page.recreate();
            int shown = 0;
            for (Fragment f : page.get().getSupportFragmentManager().getFragments()) {
                shown += f.isVisible() ? 1 : 0;
            }
            // The activity's simple name is the assertion message, so a failure names the page
            // that broke.
            assertEquals(type.getSimpleName(), 1, shown);
        }
    }

    /**
     * The rank column must read the 1-based position. The sums must be positive and never rise:
     * each sum is compared with the one before it, and the first is compared with
     * Double.MAX_VALUE. For example 5000, 3000, 3000 passes, but 3000 followed by 5000 fails.
     */
    @Test
    public void dailyRankingRanksTheInvestorsByTheirSums() {
        MainUI main = home();
        click(main, R.id.rb_daliy_ranking);
        DailyRankingUI ranking = next(main, DailyRankingUI.class);
        assertEquals("每日排名", text(ranking, R.id.tv_header));
        ListView lv = list(ranking, RankingOnlineFragment.class);
        await(() -> rows(lv) >= 3);
        List<String> names = new ArrayList<>();
        double before = Double.MAX_VALUE;
        for (int i = 0; i < rows(lv); i++) {
            assertEquals("" + (i + 1), cell(lv, i, R.id.tv_rank));
            double sum = Double.parseDouble(cell(lv, i, R.id.tv_invest_count));
            assertTrue(sum > 0 && sum <= before);
            before = sum;
            names.add(cell(lv, i, R.id.tv_user_name));
        }
        // containsAll only checks that the three names appear somewhere, not their order or that
        // no other names appear.
        assertTrue(names.containsAll(Arrays.asList("demo", "wangfang", "liqiang")));
    }

    /**
     * offline wraps the opening, so the ranking request fails. After the failure toast, the
     * loading view must be GONE rather than left spinning.
     */
    @Test
    public void dailyRankingThatCannotBeHadHidesItsLoader() {
        MainUI main = home();
        click(main, R.id.rb_daliy_ranking);
        offline(() -> {
            DailyRankingUI ranking = next(main, DailyRankingUI.class);
            awaitToast("获取平台最新信息失败");
            View loading = fragment(ranking, RankingOnlineFragment.class).getView().findViewById(R.id.rl_loading);
            assertEquals(View.GONE, loading.getVisibility());
        });
    }

    @Test
    public void platformDataShowsTheOnlineAndOfflineFigures() {
        MoreDataUI data = next(more(home(), R.id.rl_data), MoreDataUI.class);
        assertEquals("平台数据", text(data, R.id.tv_header));
        View online = fragment(data, OnlineFragment.class).getView();
        // The online fields start empty, and Integer.parseInt("") would throw, so the test waits
        // until the registered count is filled before parsing any figure.
        await(() -> !field(online, R.id.total_number_registered).isEmpty());
        assertTrue(Integer.parseInt(field(online, R.id.total_number_registered)) >= 3);
        assertTrue(Integer.parseInt(field(online, R.id.cumulative_number_investment)) >= 10);
        assertTrue(Integer.parseInt(field(online, R.id.cumulative_number_transactions)) >= 3);
        for (int id : new int[]{R.id.cumulative_volume, R.id.cumulative_amount_repay, R.id.expected_total_return}) {
            // The amounts need exactly two decimal digits: "1234.50" matches, while "1234.5" and
            // "1,234.50" do not.
            assertTrue(field(online, id).matches("\\d+\\.\\d\\d"));
        }

        click(data, R.id.rb_out_line);
        pass(100);
        View offline = fragment(data, OutLineFragment.class).getView();
        // The offline figures are fixed values, so they are compared exactly, unlike the online
        // counts, which only have lower bounds.
        await(() -> !field(offline, R.id.total_number_registered).isEmpty());
        assertEquals("12860", field(offline, R.id.total_number_registered));
        assertEquals("35210", field(offline, R.id.cumulative_number_investment));
        assertEquals("8650", field(offline, R.id.cumulative_number_transactions));
        assertEquals("1865320.50", field(offline, R.id.expected_total_return));
        // isShown is false once the online fragment's view or any of its ancestors is hidden by
        // the tab switch.
        assertFalse(online.isShown());
    }

    /**
     * The expandable list keeps only one group open. After group 0 opens, flat position 1 is its
     * answer and position 2 is group 1's header. Clicking position 2 opens group 1 and closes
     * group 0, which leaves group 1's answer at position 2.
     */
    @Test
    public void helpCentreOpensOneAnswerAtATime() {
        MoreHelpUI help = next(more(home(), R.id.rl_help), MoreHelpUI.class);
        assertEquals("帮助中心", text(help, R.id.tv_header));
        ExpandableListView el = help.findViewById(R.id.el);
        pass(100);
        assertEquals("什么叫借款用户（借款人）?", field(el.getChildAt(0), R.id.tv_group));
        el.performItemClick(el.getChildAt(0), 0, 0);
        pass(100);
        assertTrue(el.isGroupExpanded(0));
        assertEquals("指已经或准备在一家人发布借款项目的用户。", field(el.getChildAt(1), R.id.tv_child));
        assertEquals("什么叫投资用户（投资人）?", field(el.getChildAt(2), R.id.tv_group));
        el.performItemClick(el.getChildAt(2), 2, 0);
        pass(100);
        assertTrue(el.isGroupExpanded(1));
        assertFalse(el.isGroupExpanded(0));
        assertEquals("指在一家人完成各项安全认证的，已经或准备认购借款项目债权的用户。", field(el.getChildAt(2), R.id.tv_child));
        // The last group may be scrolled out of the list, so its header and answer are built
        // straight from the adapter with no convertView.
        ExpandableListAdapter adapter = el.getExpandableListAdapter();
        int last = adapter.getGroupCount() - 1;
        assertEquals("过来投资要不要收我费用? 怎么收?", field(adapter.getGroupView(last, true, null, el), R.id.tv_group));
        assertTrue(field(adapter.getChildView(last, 0, true, null, el), R.id.tv_child).startsWith("我们目前暂免利息管理费"));
    }

    /**
     * The share button must start a chooser that wraps an ACTION_SEND intent. Its EXTRA_TEXT must
     * equal the invite text shown on screen exactly.
     */
    @Test
    public void inviteFriendsSharesTheRegistrationLink() {
        MoreFriendUI friend = next(more(home(), R.id.rl_friend), MoreFriendUI.class);
        String invite = text(friend, R.id.tv_invite);
        assertTrue(invite.contains("http://www.lending.example/wx_app/reg.html"));
        click(friend, R.id.bt_share);
        Intent chooser = shadowOf(friend).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(invite, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noticesRowOfTheMoreTabOpensTheLatestNotices() {
        LatestNoticeUI notices = next(more(home(), R.id.rl_notice), LatestNoticeUI.class);
        ListView platform = list(notices, PlatformNoticeFragment.class);
        await(() -> rows(platform) == 5);
        assertEquals("平台系统升级公告", cell(platform, 0, R.id.tv_title));
    }

    /**
     * The number shown on the more-tab row must reach both the call screen and the dial intent.
     * For example, a row reading 12345 must give the intent data "tel:12345".
     */
    @Test
    public void customerServiceDialsTheNumberOfTheMoreRow() {
        MainUI main = moreTab(home());
        String tel = text(main, R.id.tv_service_tel);
        click(main, R.id.rl_tel);
        MoreTelUI call = next(main, MoreTelUI.class);
        assertEquals(tel, text(call, R.id.tv_tel));
        click(call, R.id.bt_call);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tel, dial.getDataString());
    }

    @Test
    public void aboutUsShowsTheAppsNameAndVersion() {
        MainUI main = home();
        click(main, R.id.rb_about_us);
        AboutUsUI about = next(main, AboutUsUI.class);
        assertEquals("关于我们", text(about, R.id.tv_header));
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        // The app name is not looked up by id. It only has to appear among the TextViews that are
        // actually shown anywhere in the window.
        assertTrue(shownTexts(about.getWindow().getDecorView()).contains(about.getString(R.string.app_name)));
    }

    /**
     * The start-up offer is declined with the negative button. The more-tab row must then open a
     * new offer with the same notes, and accepting it shows a progress dialog. The download must
     * end in an install intent for yjr.apk in the files directory with the package-archive MIME
     * type, a non-empty file, progress at 100 and the progress dialog closed.
     */
    @Test
    public void updateIsOfferedAtStartAndFromMoreAndInstallsTheDownload() {
        MainUI main = home();
        AlertDialog offer = awaitDialog(null);
        assertEquals(NOTES, ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(100);
        assertFalse(offer.isShowing());

        more(main, R.id.rl_update);
        // Passing the dismissed offer makes awaitDialog wait for a different AlertDialog instead
        // of matching the old one.
        AlertDialog again = awaitDialog(offer);
        assertEquals(NOTES, ((TextView) again.findViewById(android.R.id.message)).getText().toString());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgressDialog progress = awaitProgress();
        Intent install = awaitStarted(main);
        File apk = new File(main.getFilesDir(), "yjr.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertTrue(apk.length() > 0);
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aFailedDownloadClosesWithAToastAndNoNewerVersionSaysUpToDate() {
        // A directory at the download path means the file cannot be written there, so the download
        // fails. mkdirs returns true only if it created that directory, so nothing was left at the
        // path beforehand.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "yjr.apk").mkdirs());
        MainUI main = home();
        awaitDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgressDialog progress = awaitProgress();
        awaitToast("下载失败");
        assertFalse(progress.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Raising the installed package's versionCode to 2 makes the more-row check end with the
        // no-update toast instead of a new offer.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("www.yjr.com").versionCode = 2;
        more(main, R.id.rl_update);
        awaitToast(main.getString(R.string.i_no_update));
        // The latest dialog is still the failed download's progress dialog, which proves the
        // no-update path opened no dialog.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    /**
     * Every test that goes through the home screen starts it here.
     */
    private static MainUI home() {
        return start(MainUI.class);
    }

    /**
     * Switches the home activity to its more tab and waits 100 so the tab's rows exist before they
     * are clicked.
     */
    private static MainUI moreTab(MainUI main) {
        click(main, R.id.main_more);
        pass(100);
        return main;
    }

    /**
     * Returns the same home activity so callers can pass it straight to next() to pick up the
     * screen the row started.
     */
    private static MainUI more(MainUI main, int row) {
        click(moreTab(main), row);
        return main;
    }

    /**
     * Waits for a showing AlertDialog that is not `before`. Passing null accepts any AlertDialog,
     * including the one shown at start-up.
     */
    private static AlertDialog awaitDialog(Dialog before) {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ProgressDialog awaitProgress() {
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The lambda can only capture an effectively final variable, so the intent is kept in a
     * one-slot array. getNextStartedActivity removes each intent it returns, so the non-null one
     * must be kept, not fetched again.
     */
    private static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Returns the first fragment of the given type in the support fragment manager. If there is
     * none, it throws an AssertionError naming the type, so the test fails with a clear message
     * instead of a NullPointerException.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Works only once the fragment's view exists, because getView() is null before then.
     */
    private static ListView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.lv);
    }

    /**
     * Returns 0 while no adapter is set. Otherwise the adapter count includes footer views, so
     * they are subtracted: an adapter count of 6 with one footer gives 5 rows.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static String field(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and collects text only from TextViews that are actually
     * shown, so text in a hidden part of the window is not counted.
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
