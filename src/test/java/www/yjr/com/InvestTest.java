/*
 * Robolectric tests for the home screen's loans and for investing in them. The tests reach the
 * loan list through list() on the manage tab, the featured loans through cards() and card(), and
 * the banners through slides(). They open a loan's page with detail() and drive the invest dialog
 * with dialog(), type() and tap(); tap() presses the confirm button and checks the toast that
 * follows against the expected message. Toast checks record the shown-toast count before each
 * action, so an older toast can never satisfy a wait. Tests that invest call Screens.login first,
 * and the logged-out test checks that each invest button leads to LoginUI instead.
 */
package www.yjr.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.yjr.com.Screens.await;
import static www.yjr.com.Screens.click;
import static www.yjr.com.Screens.login;
import static www.yjr.com.Screens.next;
import static www.yjr.com.Screens.loadMoreReady;
import static www.yjr.com.Screens.offline;
import static www.yjr.com.Screens.start;
import static www.yjr.com.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.slider.library.SliderLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import www.yjr.com.ui.AboutUsUI;
import www.yjr.com.ui.AssureDetailUI;
import www.yjr.com.ui.BannerUI;
import www.yjr.com.ui.CompanyIntroduceUI;
import www.yjr.com.ui.DailyRankingUI;
import www.yjr.com.ui.IndustryNewsUI;
import www.yjr.com.ui.InvestRecordUI;
import www.yjr.com.ui.LatestNoticeUI;
import www.yjr.com.ui.LoginUI;
import www.yjr.com.ui.MainUI;
import www.yjr.com.ui.MyInvestUI;
import www.yjr.com.ui.ProjectDetailUI;
import www.yjr.com.ui.ProjectIntroduceUI;
import www.yjr.com.ui.RegisterUI;

@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    @After
    public void settle() {
        Screens.settle();
    }

    /**
     * Titles the tests look up: A01 is list row 0 and a featured card, B02 is a featured card, and
     * C03 is list row 2.
     */
    private static final String A01 = "供应链周转贷 A01", B02 = "车辆抵押贷 B02", C03 = "个人消费贷 C03";

    @Test
    public void homeShowsFiguresBannersFeaturedLoansAndOpensTheShortcuts() {
        MainUI main = start(MainUI.class);
        // Both figures arrive asynchronously, so the test waits until each starts with the
        // currency sign before checking its format.
        await(() -> text(main, R.id.tv_complete_number).startsWith("¥") && text(main, R.id.tv_income_number).startsWith("¥"));
        assertTrue(text(main, R.id.tv_complete_number).matches("¥\\d+\\.\\d\\d"));
        // substring(1) drops the leading currency sign, so "¥123.45" parses as 123.45.
        assertTrue(Double.parseDouble(text(main, R.id.tv_income_number).substring(1)) > 1865320.5);

        List<ImageView> slides = slides(main);
        // bannerIntents keeps one intent per distinct companyURL, so repeated slides of one banner
        // count once.
        assertEquals(2, bannerIntents(main).size());
        // width() returns 0 until a bitmap is set, so this waits until every slide has loaded a
        // picture 320 pixels wide.
        await(() -> slides.stream().allMatch(iv -> width(iv) == 320));

        ViewPager vp = cards(main);
        // There are at most 3 featured cards, and the indicator row must hold exactly one dot per
        // card.
        assertTrue(vp.getAdapter().getCount() <= 3);
        assertEquals(vp.getAdapter().getCount(), ((ViewGroup) main.findViewById(R.id.ll_point)).getChildCount());
        View card = card(vp, A01);
        assertEquals("按月付息到期还本", ((TextView) card.findViewById(R.id.tv_payment_mode)).getText().toString());
        assertEquals("200000元", ((TextView) card.findViewById(R.id.tv_borrow_amount)).getText().toString());
        assertEquals("9.6%", ((TextView) card.findViewById(R.id.tv_annual_rate)).getText().toString());
        assertEquals("3个月", ((TextView) card.findViewById(R.id.tv_is_day_the)).getText().toString());
        assertTrue(((NumberProgressBar) card.findViewById(R.id.number_progress_bar)).getProgress() >= 60);

        // Pairs each shortcut button with the activity it must open. Started intents are cleared
        // before each click so that next() sees only the intent from that click.
        Object[][] shortcuts = {{R.id.rb_latest_notice, LatestNoticeUI.class}, {R.id.rb_daliy_ranking, DailyRankingUI.class},
                {R.id.rb_industry_news, IndustryNewsUI.class}, {R.id.rb_about_us, AboutUsUI.class}};
        for (Object[] s : shortcuts) {
            shadowOf(main).clearNextStartedActivities();
            click(main, (Integer) s[0]);
            next(main, ((Class<?>) s[1]).asSubclass(Activity.class));
        }
    }

    /**
     * Each distinct banner is started with its own intent. The banner whose companyURL ends in
     * reg.html must open RegisterUI and finish itself, and the other must show the news detail and
     * its web content.
     */
    @Test
    public void bannersOpenRegisterOrTheNewsDetail() {
        MainUI main = start(MainUI.class);
        for (Intent intent : bannerIntents(main)) {
            BannerUI banner = Robolectric.buildActivity(BannerUI.class, intent).setup().get();
            if (intent.getStringExtra("companyURL").endsWith("reg.html")) {
                next(banner, RegisterUI.class);
                assertTrue(banner.isFinishing());
            } else {
                await(() -> banner.findViewById(R.id.tv_platform_notice_detail_title) != null);
                assertEquals("新手注册送现金券", text(banner, R.id.tv_platform_notice_detail_title));
                assertEquals("2026-12-01 09:00", text(banner, R.id.tv_platform_notice_detail_time));
                WebView content = banner.findViewById(R.id.wv);
                assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("即送20元现金券"));
            }
        }
    }

    /**
     * The first page has 5 loans, and one more page brings the list to 10. A further request only
     * shows the no-data toast. A pull-to-refresh returns the list to 5 rows, with the list enabled
     * again and the spinner stopped.
     */
    @Test
    public void loanListPagesOnSaysNoMoreAndRefreshes() throws Exception {
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        assertEquals(5, rows(lv));
        assertEquals(A01, title(lv, 0));
        more(lv);
        await(() -> rows(lv) == 10);
        assertEquals("个人消费贷 J10", title(lv, 9));
        // The count is taken before the request so that awaitNewToast only accepts a toast raised
        // by this load-more.
        int toasts = ShadowToast.shownToastCount();
        more(lv);
        awaitNewToast(toasts, "没有数据了");
        assertEquals(10, rows(lv));

        // Scrolls back to row 0 before pulling, because a SwipeRefreshLayout only takes the pull
        // while its list cannot scroll further up.
        row(lv, 0);
        toasts = ShadowToast.shownToastCount();
        SwipeRefreshLayout srl = main.findViewById(R.id.mSwipeRefreshLayout);
        pull(srl);
        awaitNewToast(toasts, "数据已更新");
        assertEquals(5, rows(lv));
        assertTrue(lv.isEnabled());
        assertFalse(srl.isRefreshing());
    }

    /**
     * Covers four cases. A footer tap opens nothing. An offline load-more shows the empty toast
     * and the footer is ready again for a retry that succeeds. An offline refresh stops the
     * spinner and re-enables the list. The last refresh is still running when the activity is
     * destroyed.
     */
    @Test
    public void loanListGetsOverFailuresAFooterTapAndBeingLeft() {
        ActivityController<MainUI> screen = Robolectric.buildActivity(MainUI.class).setup();
        MainUI main = screen.get();
        ListView lv = list(main);
        assertEquals(5, rows(lv));
        // rows(lv) is one past the last data row, so this taps the footer, which must start no
        // activity.
        Screens.tapRow(lv, rows(lv));
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowToast.reset();
        offline(() -> {
            more(lv);
            await(() -> ShadowToast.showedToast("暂无数据"));
        });
        assertTrue(loadMoreReady(lv));
        more(lv);
        await(() -> rows(lv) == 10);
        assertEquals("个人消费贷 J10", title(lv, 9));

        ShadowToast.reset();
        SwipeRefreshLayout srl = main.findViewById(R.id.mSwipeRefreshLayout);
        offline(() -> {
            pull(srl);
            await(() -> ShadowToast.showedToast("暂无数据"));
        });
        assertFalse(srl.isRefreshing());
        assertTrue(lv.isEnabled());
        int toasts = ShadowToast.shownToastCount();
        pull(srl);
        awaitNewToast(toasts, "数据已更新");
        assertEquals(5, rows(lv));

        pull(srl);
        screen.pause().stop().destroy();
        Screens.settle();
    }

    /**
     * A reopened dialog must start without the amount typed into the closed one. A lone "." gives
     * an expected return of 0.00 and still counts as no amount, so confirming shows the
     * enter-amount message and the dialog stays open.
     */
    @Test
    public void homeInvestDialogStartsWithNoAmountAndTakesAPartOne() {
        login("demo", "123456");
        MainUI main = start(MainUI.class);
        Dialog dlg = dialog(() -> button(card(cards(main), A01)).performClick());
        type(dlg, R.id.et_money, "100");
        dlg.findViewById(R.id.ib_close).performClick();
        Dialog again = dialog(() -> button(card(cards(main), A01)).performClick());
        type(again, R.id.et_password, "654321");
        tap(again, "请输入投资金额");
        type(again, R.id.et_money, ".");
        assertEquals("0.00", say(again, R.id.tv_expected_return));
        tap(again, "请输入投资金额");
        assertTrue(again.isShowing());
    }

    /**
     * The first activity is destroyed before any answer arrives. The second is destroyed while the
     * request from its card's invest button is still running. The test passes as long as nothing
     * throws while the answers are handled.
     */
    @Test
    public void homeLeftBeforeItsAnswersArrive() {
        login("demo", "123456");
        Robolectric.buildActivity(MainUI.class).create().start().resume().pause().stop().destroy();
        Screens.settle();
        ActivityController<MainUI> again = Robolectric.buildActivity(MainUI.class).setup();
        button(card(cards(again.get()), A01)).performClick();
        again.pause().stop().destroy();
        Screens.settle();
    }

    @Test
    public void listRowButtonFollowsEachBorrowStatus() {
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        more(lv);
        await(() -> rows(lv) == 10);
        // One label per list position. Only positions 0 to 2 are open for bids, so only their
        // buttons are enabled; for example, position 3 reads 等待投标 and is disabled.
        String[] labels = {"立即投标", "立即投标", "立即投标", "等待投标", "正在初审", "正在复审", "正在还款", "正在回购", "已经还完", "流标"};
        for (int i = 0; i < 10; i++) {
            Button bt = button(lv.getAdapter().getView(i, null, lv));
            assertEquals(labels[i], bt.getText().toString());
            assertEquals(i < 3, bt.isEnabled());
        }
    }

    /**
     * A recycled row can keep the status badge of the row it last showed. Each row scrolled onto
     * the screen must therefore match a fresh getView for the same position.
     */
    @Test
    public void listRowsScrolledIntoViewShowOnlyTheirOwnBadge() {
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        more(lv);
        await(() -> rows(lv) == 10);
        for (int i = 0; i < 10; i++) {
            View fresh = lv.getAdapter().getView(i, null, lv);
            assertEquals(fresh.findViewById(R.id.iv_invest_status).getVisibility(),
                    row(lv, i).findViewById(R.id.iv_invest_status).getVisibility());
        }
    }

    @Test
    public void aListRowAndAFeaturedLoanOpenTheirDetail() {
        MainUI main = start(MainUI.class);
        card(cards(main), B02).performClick();
        assertEquals(B02, text(detail(main), R.id.tv_mark_name));
        ListView lv = list(main);
        lv.performItemClick(row(lv, 2), 2, 2);
        assertEquals(C03, text(detail(main), R.id.tv_mark_name));
    }

    /**
     * The detail page's progress must equal (int) ((200000 - left) * 100 / 200000): 80000 left
     * gives 60. The test then opens the four sub-pages in turn: introduction, risk control,
     * guarantee pictures and investment records.
     */
    @Test
    public void projectDetailShowsTheLoanAndItsFourPages() {
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        lv.performItemClick(row(lv, 0), 0, 0);
        ProjectDetailUI d = detail(main);
        assertEquals(A01, text(d, R.id.tv_mark_name));
        assertEquals("200000元", text(d, R.id.tv_borrow_amount));
        assertEquals("9.6%", text(d, R.id.tv_annual_rate));
        assertEquals("3个月", text(d, R.id.tv_limit));
        double left = left(d);
        assertEquals((int) ((200000 - left) * 100 / 200000), progress(d));
        Button bt = d.findViewById(R.id.bt_invest_now);
        assertEquals("立即投标", bt.getText().toString());
        assertTrue(bt.isEnabled());

        click(d, R.id.ll_project_introduce);
        ProjectIntroduceUI intro = next(d, ProjectIntroduceUI.class);
        assertTrue(text(intro, R.id.tv_pro_in).contains("冷链食品贸易公司"));
        assertEquals("采购备货资金周转", text(intro, R.id.tv_borrow_pur));
        click(d, R.id.ll_company_introduce);
        CompanyIntroduceUI risk = next(d, CompanyIntroduceUI.class);
        assertEquals("风控详情", text(risk, R.id.tv_header));
        assertTrue(text(risk, R.id.tv_risk).contains("抵押物足值"));
        click(d, R.id.ll_assure_detail);
        AssureDetailUI assure = next(d, AssureDetailUI.class);
        View content = assure.getWindow().getDecorView();
        // Only images whose grandparent is a ScrollView are counted, which keeps the two guarantee
        // pictures and leaves out other images in the window.
        await(() -> images(content).stream().filter(iv -> iv.getParent().getParent() instanceof ScrollView).count() == 2);
        await(() -> images(content).stream().filter(iv -> iv.getParent().getParent() instanceof ScrollView).allMatch(iv -> width(iv) == 200));
        click(d, R.id.ll_invest_record);
        InvestRecordUI records = next(d, InvestRecordUI.class);
        assertEquals("投资记录", text(records, R.id.tv_header));
        ListView rl = records.findViewById(R.id.lv);
        await(() -> rl.getCount() >= 2);
        assertTrue(recordRows(rl).contains("wangfang 8000.00元"));
    }

    @Test
    public void detailButtonFollowsEachBorrowStatus() {
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        more(lv);
        await(() -> rows(lv) == 10);
        String[] labels = {"等待投标", "正在初审", "正在复审", "正在还款", "正在回购", "已经还完", "流标"};
        // Positions 3 to 9 are the loans not open for bids. labels[i - 3] maps position 3 to index
        // 0, and every detail button must be disabled.
        for (int i = 3; i < 10; i++) {
            lv.performItemClick(null, i, i);
            Button bt = detail(main).findViewById(R.id.bt_invest_now);
            assertEquals(labels[i - 3], bt.getText().toString());
            assertFalse(bt.isEnabled());
        }
    }

    /**
     * A 500 bid on C03 from its detail page must update everything that depends on it. The
     * remaining amount must drop by 500 and progress must rise by 1. The balance in the next
     * dialog must be 500 lower, the records must list the bid first, and My Investments must list
     * C03 at 500.0. This loan asks for no bid password, so that field stays hidden.
     */
    @Test
    public void investFromTheDetailShowsInBalanceProgressRecordsAndMyInvestments() {
        login("demo", "123456");
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        lv.performItemClick(row(lv, 2), 2, 2);
        ProjectDetailUI d = detail(main);
        double left = left(d);
        int progress = progress(d);
        Dialog dlg = dialog(() -> click(d, R.id.bt_invest_now));
        double balance = num(dlg, R.id.tv_balance);
        // The dialog's investable amount must start as the remaining amount shown on the detail
        // page.
        assertEquals(left, num(dlg, R.id.tv_amount_of_investment), 0.001);
        assertFalse(dlg.findViewById(R.id.et_bid_password).isShown());
        type(dlg, R.id.et_money, "500");
        assertEquals("3.33", say(dlg, R.id.tv_expected_return));
        type(dlg, R.id.et_password, "654321");
        tap(dlg, "投标成功");
        assertFalse(dlg.isShowing());
        await(() -> left(d) == left - 500);
        assertEquals(progress + 1, progress(d));
        assertEquals(balance - 500, num(dialog(() -> click(d, R.id.bt_invest_now)), R.id.tv_balance), 0.001);

        click(d, R.id.ll_invest_record);
        InvestRecordUI records = next(d, InvestRecordUI.class);
        ListView rl = records.findViewById(R.id.lv);
        await(() -> rl.getCount() > 0);
        assertEquals("demo 500.00元", recordRows(rl).get(0));

        click(main, R.id.main_money);
        await(() -> main.findViewById(R.id.rl_my_invest) != null);
        click(main, R.id.rl_my_invest);
        MyInvestUI mine = next(main, MyInvestUI.class);
        ListView bl = mine.findViewById(R.id.lv_bidding);
        await(() -> bl.getAdapter() != null);
        View row = bl.getAdapter().getView(0, null, bl);
        assertEquals(C03, ((TextView) row.findViewById(R.id.tv_borrowTitle)).getText().toString());
        assertEquals("500.0", ((TextView) row.findViewById(R.id.tv_investAmount)).getText().toString());
    }

    /**
     * C03 and A01 differ: the same 100 gives an expected return of 3.33 for C03 at 500 but 2.4 for
     * A01 at 100. A01 is also list row 0, so after one bid from its card, the dialog opened from
     * its row must already show the balance and the remaining amount 100 lower. After the second
     * bid, the detail page shows 200 less.
     */
    @Test
    public void investFromTheHomeCardAndAListRow() {
        login("demo", "123456");
        MainUI main = start(MainUI.class);
        Dialog dlg = dialog(() -> button(card(cards(main), A01)).performClick());
        double balance = num(dlg, R.id.tv_balance), left = num(dlg, R.id.tv_amount_of_investment);
        type(dlg, R.id.et_money, "100");
        assertEquals("2.4", say(dlg, R.id.tv_expected_return));
        type(dlg, R.id.et_password, "654321");
        tap(dlg, "投标成功");
        assertFalse(dlg.isShowing());

        ListView lv = list(main);
        dlg = dialog(() -> button(row(lv, 0)).performClick());
        assertEquals(balance - 100, num(dlg, R.id.tv_balance), 0.001);
        assertEquals(left - 100, num(dlg, R.id.tv_amount_of_investment), 0.001);
        type(dlg, R.id.et_money, "100");
        type(dlg, R.id.et_password, "654321");
        tap(dlg, "投标成功");
        assertFalse(dlg.isShowing());
        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals(left - 200, left(detail(main)), 0.001);
    }

    /**
     * While logged out, the card's button, the row's button and the detail page's button must each
     * open LoginUI instead of a dialog.
     */
    @Test
    public void loggedOutEachInvestDoorLeadsToLogin() {
        MainUI main = start(MainUI.class);
        button(card(cards(main), A01)).performClick();
        next(main, LoginUI.class);
        ListView lv = list(main);
        button(row(lv, 0)).performClick();
        next(main, LoginUI.class);
        lv.performItemClick(row(lv, 0), 0, 0);
        ProjectDetailUI d = detail(main);
        click(d, R.id.bt_invest_now);
        next(d, LoginUI.class);
    }

    /**
     * Each confirm shows only the first failing check, so the fields are filled in order. The
     * order is: no amount, then 499 under the 500 minimum, then an empty password, then the bid
     * password row 1 still needs.
     */
    @Test
    public void investDialogChecksEachFieldBeforeSending() {
        login("demo", "123456");
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        Dialog dlg = dialog(() -> button(row(lv, 1)).performClick());
        assertTrue(dlg.findViewById(R.id.et_bid_password).isShown());
        tap(dlg, "请输入投资金额");
        type(dlg, R.id.et_money, "499");
        tap(dlg, "投资金额应大于500.0元");
        type(dlg, R.id.et_money, "500");
        tap(dlg, "交易密码为空");
        type(dlg, R.id.et_password, "654321");
        tap(dlg, "请输入支付密码");
        assertTrue(dlg.isShowing());
    }

    @Test
    public void aNewInvestDialogOnTheDetailForgetsTheLastAmountAndTakesAPointAsNoAmount() {
        login("demo", "123456");
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        lv.performItemClick(row(lv, 1), 1, 1);
        ProjectDetailUI d = detail(main);
        Dialog first = dialog(() -> click(d, R.id.bt_invest_now));
        type(first, R.id.et_money, "500");
        first.findViewById(R.id.ib_close).performClick();
        Dialog dlg = dialog(() -> click(d, R.id.bt_invest_now));
        type(dlg, R.id.et_password, "654321");
        tap(dlg, "请输入投资金额");
        type(dlg, R.id.et_money, ".");
        assertEquals("0.00", say(dlg, R.id.tv_expected_return));
        tap(dlg, "请输入投资金额");
    }

    @Test
    public void investDialogTakesNoPartialOrEarlierAmount() {
        login("demo", "123456");
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        Dialog dlg = dialog(() -> button(row(lv, 0)).performClick());
        type(dlg, R.id.et_money, ".");
        assertEquals("0.00", say(dlg, R.id.tv_expected_return));
        type(dlg, R.id.et_password, "654321");
        tap(dlg, "请输入投资金额");
        type(dlg, R.id.et_money, "100");
        dlg.findViewById(R.id.ib_close).performClick();
        Dialog again = dialog(() -> button(row(lv, 0)).performClick());
        type(again, R.id.et_password, "654321");
        tap(again, "请输入投资金额");
        assertTrue(again.isShowing());
    }

    /**
     * Server refusals must reach the user as toasts: a wrong trade password, a wrong bid password,
     * and an amount of balance + 100 truncated to whole units. On C03, an amount 50 over the
     * remaining sum is refused with that sum in two decimals, so 1500 left gives "...1500.00元",
     * and the remaining amount must not change.
     */
    @Test
    public void investRefusalsShowTheServersMsg() {
        login("demo", "123456");
        MainUI main = start(MainUI.class);
        ListView lv = list(main);
        Dialog dlg = dialog(() -> button(row(lv, 1)).performClick());
        double balance = num(dlg, R.id.tv_balance);
        type(dlg, R.id.et_money, "500");
        type(dlg, R.id.et_password, "000000");
        type(dlg, R.id.et_bid_password, "8888");
        tap(dlg, "交易密码错误");
        type(dlg, R.id.et_password, "654321");
        type(dlg, R.id.et_bid_password, "1234");
        tap(dlg, "投标密码错误");
        type(dlg, R.id.et_bid_password, "8888");
        type(dlg, R.id.et_money, String.valueOf((long) balance + 100));
        tap(dlg, "可用余额不足");
        assertTrue(dlg.isShowing());

        lv.performItemClick(row(lv, 2), 2, 2);
        ProjectDetailUI d = detail(main);
        double left = left(d);
        // The balance must cover left + 50, so the refusal comes from the remaining amount and not
        // from the balance.
        assertTrue(left + 50 <= balance);
        Dialog dlg3 = dialog(() -> click(d, R.id.bt_invest_now));
        type(dlg3, R.id.et_money, String.valueOf((long) left + 50));
        type(dlg3, R.id.et_password, "654321");
        tap(dlg3, "投资金额超过可投金额" + String.format("%.2f", left) + "元");
        assertEquals(left, left(d), 0.001);
    }

    /**
     * Opens the manage tab and waits until the loan list exists and has laid out more than one
     * child before returning it.
     */
    private static ListView list(MainUI main) {
        click(main, R.id.main_manage);
        await(() -> main.findViewById(R.id.lv_mon) != null && ((ListView) main.findViewById(R.id.lv_mon)).getChildCount() > 1);
        return main.findViewById(R.id.lv_mon);
    }

    /** Scrolls the list to show row i and returns its view. */
    private static View row(ListView lv, int i) {
        lv.setSelection(i);
        // setSelection only takes effect at the next layout, so the test waits until i is visible.
        // The child index is the position minus the first visible position: with 4 visible first,
        // position 6 is child 2.
        await(() -> lv.getFirstVisiblePosition() <= i && i <= lv.getLastVisiblePosition());
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    private static void more(ListView lv) {
        // The footer sits at position rows(lv), one past the last loan, so it is scrolled into
        // view before its button is pressed.
        row(lv, rows(lv)).findViewById(R.id.bt_lv_footer).performClick();
    }

    private static int rows(ListView lv) {
        // getCount includes footer views, so the footer is subtracted to get the number of loans.
        return lv.getCount() - lv.getFooterViewsCount();
    }

    private static String title(ListView lv, int i) {
        return Screens.cell(lv, i, R.id.tv_mark_name);
    }

    /**
     * Builds "name sum" for every adapter position from fresh views, so rows scrolled off screen
     * are included, e.g. "wangfang 8000.00元".
     */
    private static List<String> recordRows(ListView lv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.tv_invest_user_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_invest_sum)).getText());
        }
        return rows;
    }

    private static ViewPager cards(MainUI main) {
        ViewPager vp = main.findViewById(R.id.vp);
        // Waits for an adapter and more than one page child, so card() has pages to search.
        await(() -> vp.getAdapter() != null && vp.getChildCount() > 1);
        return vp;
    }

    /**
     * Searches only the pages the ViewPager currently holds as children. If no page has that
     * title, it throws an AssertionError.
     */
    private static View card(ViewPager vp, String title) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            View c = vp.getChildAt(i);
            if (title.equals(((TextView) c.findViewById(R.id.tv_mark_name)).getText().toString())) {
                return c;
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static List<ImageView> slides(MainUI main) {
        SliderLayout slider = main.findViewById(R.id.slider);
        // !noneMatch means at least one image has the slider's image id. Indicator and other
        // images are then removed, leaving only the slides.
        await(() -> !images(slider).stream().noneMatch(iv -> iv.getId() == com.daimajia.slider.library.R.id.daimajia_slider_image));
        List<ImageView> slides = images(slider);
        slides.removeIf(iv -> iv.getId() != com.daimajia.slider.library.R.id.daimajia_slider_image);
        return slides;
    }

    /** The BannerUI intents that tapping each slide on the screen starts, one per distinct banner. */
    private static List<Intent> bannerIntents(MainUI main) {
        Set<String> seen = new LinkedHashSet<>();
        List<Intent> intents = new ArrayList<>();
        for (ImageView slide : slides(main)) {
            // Cleared so that the intent read afterwards comes from this slide's click alone.
            shadowOf(main).clearNextStartedActivities();
            ((View) slide.getParent()).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(BannerUI.class.getName(), intent.getComponent().getClassName());
            // LinkedHashSet.add returns false for a companyURL already seen, so each banner gives
            // one intent, kept in first-seen order.
            if (seen.add(intent.getStringExtra("companyURL"))) {
                intents.add(intent);
            }
        }
        return intents;
    }

    private static List<ImageView> images(View v) {
        List<ImageView> into = new ArrayList<>();
        collect(v, into);
        return into;
    }

    /** The width of the picture an image view shows, as loaded from the stand-in. */
    private static int width(ImageView iv) {
        // Returns 0 while no BitmapDrawable is set, so a width check inside await keeps waiting
        // until the picture is in place.
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : 0;
    }

    /**
     * Depth first, and v itself is included when it is an ImageView.
     */
    private static void collect(View v, List<ImageView> into) {
        if (v instanceof ImageView) {
            into.add((ImageView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** The invest button of a card or row (the app sets its id to the position). */
    private static Button button(View v) {
        // Returns the first Button found depth first, or null when the subtree has none.
        if (v instanceof Button) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static ProjectDetailUI detail(Activity from) {
        ProjectDetailUI d = next(from, ProjectDetailUI.class);
        // The detail screen fills its title asynchronously, so a non-empty title marks that the
        // loan has loaded.
        await(() -> !text(d, R.id.tv_mark_name).isEmpty());
        return d;
    }

    private static double left(ProjectDetailUI d) {
        // Strips every character except digits and dots, so "80,000.00 left" becomes 80000.00.
        return Double.parseDouble(text(d, R.id.tv_invest_amount).replaceAll("[^0-9.]", ""));
    }

    private static int progress(ProjectDetailUI d) {
        return ((NumberProgressBar) d.findViewById(R.id.number_progress_bar)).getProgress();
    }

    /** Taps a door and waits for the invest dialog it opens. */
    private static Dialog dialog(Runnable tap) {
        // The previous dialog is recorded so that the wait cannot match it. The new dialog must
        // have the confirm button, which marks it as an invest dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap.run();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_new_invest) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * setText also runs any TextWatcher on the field, which is why say() can read a recomputed
     * expected return right after typing.
     */
    private static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    private static String say(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static double num(Dialog d, int id) {
        return Double.parseDouble(say(d, id));
    }

    /** Taps 确认投资 and waits for the next toast, which must read msg. */
    private static void tap(Dialog d, String msg) {
        // The count is taken before the click so that only a toast raised by this confirm is
        // checked.
        int toasts = ShadowToast.shownToastCount();
        d.findViewById(R.id.bt_dialog_new_invest).performClick();
        awaitNewToast(toasts, msg);
    }

    /**
     * Once the count rises, only the latest toast is compared. If several toasts appear, the
     * earlier ones are not checked.
     */
    private static void awaitNewToast(int before, String msg) {
        await(() -> ShadowToast.shownToastCount() > before);
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
    }

    /** Drags the list down until the spinner starts refreshing, then tells the app's listener (Screens.refresh). */
    private static void pull(SwipeRefreshLayout v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Forty moves, 20 pixels apart, drag from y=20 to y=800. The time of each event is offset
        // by its y value.
        for (int y = 20; y <= 800; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        // The drag must have started the spinner itself before the app's listener is told.
        assertTrue(v.isRefreshing());
        Screens.refresh(v);
    }
}
