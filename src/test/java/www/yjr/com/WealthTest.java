/*
 * Exercises the My-Wealth tab of MainUI and each activity that its rows open, with the accounts
 * demo, liqiang and wangfang, plus accounts registered on the spot. Most tests start with
 * wealth(), which logs in, opens the tab and waits for the account figures, and then use row() to
 * open a row's activity from the intent it started. Paged lists are read through all(), and views
 * inside a tabbed activity are found through part(), which searches the visible fragment. The
 * offline and leave-while-busy tests assert little themselves: they pass as long as refused or
 * abandoned requests throw nothing, and settle() lets those answers land before the test ends.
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
import static www.yjr.com.Screens.fresh;
import static www.yjr.com.Screens.enter;
import static www.yjr.com.Screens.leave;
import static www.yjr.com.Screens.loadMore;
import static www.yjr.com.Screens.loadMoreFailsAndRecovers;
import static www.yjr.com.Screens.loadMoreReady;
import static www.yjr.com.Screens.login;
import static www.yjr.com.Screens.next;
import static www.yjr.com.Screens.offline;
import static www.yjr.com.Screens.pass;
import static www.yjr.com.Screens.refresh;
import static www.yjr.com.Screens.shown;
import static www.yjr.com.Screens.start;
import static www.yjr.com.Screens.tapRow;
import static www.yjr.com.Screens.text;
import static www.yjr.com.Screens.toast;
import static www.yjr.com.Screens.type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import www.yjr.com.ui.AutoBidAddUI;
import www.yjr.com.ui.AutoBidSettingUI;
import www.yjr.com.ui.AutoBidUI;
import www.yjr.com.ui.BindBankCardUI;
import www.yjr.com.ui.LoginUI;
import www.yjr.com.ui.MainUI;
import www.yjr.com.ui.MsgCenterDetailUI;
import www.yjr.com.ui.MsgCenterUI;
import www.yjr.com.ui.MyBankCardUI;
import www.yjr.com.ui.MyInvestDetailUI;
import www.yjr.com.ui.MyInvestUI;
import www.yjr.com.ui.ScoreTotalUI;
import www.yjr.com.ui.ScoreUI;
import www.yjr.com.ui.VoucherUI;
import www.yjr.com.ui.WithdrawUI;

/** The My-Wealth tab and its rows, logged in as demo. Auto-bid checks run before the rule is added (name order). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WealthTest {

    @After
    public void settle() {
        // Runs after every test, so that answers still on their way cannot touch the next test's
        // toasts or screens.
        Screens.settle();
    }

    @Test
    public void overviewShowsTheFiguresAndRefreshes() {
        MainUI main = wealth("demo", "123456");
        assertEquals("demo", text(main, R.id.tv_login_or_show_phone_num));
        // The total must equal usable plus frozen plus the amount still to be paid back, for
        // example 1000.00 = 600.00 + 300.00 + 100.00; BigDecimal.equals also compares scale, so
        // 1000.0 would not match 1000.00.
        assertEquals(num(main, R.id.tv_user_invest_sum),
                num(main, R.id.tv_user_useable_money).add(num(main, R.id.tv_user_freeze_money)).add(num(main, R.id.tv_for_pay_money)));
        // The refresh listener is called directly, and the toast confirms that the account request
        // it fired came back.
        pull(main);
        awaitToast("账户数据已刷新");
    }

    @Test
    public void assetDetailsShowTheLastAccountAnswer() {
        MainUI main = wealth("demo", "123456");
        MyInvestDetailUI d = row(main, R.id.rl_invest_detail, MyInvestDetailUI.class);
        // The detail labels are built from exactly the tab's figure texts, so the whole strings
        // are compared rather than the numbers.
        assertEquals("账户总额" + text(main, R.id.tv_user_invest_sum) + "元", text(d, R.id.tv_account_balance));
        assertEquals("可用余额" + text(main, R.id.tv_user_useable_money) + "元", text(d, R.id.tv_usableAmount));
        assertEquals("冻结金额" + text(main, R.id.tv_user_freeze_money) + "元", text(d, R.id.tv_freezeAmount));
        // amount() keeps only digits and dots, so each label's text is dropped before the two due
        // parts are added together.
        BigDecimal due = amount(d, R.id.tv_forPayPrincipal).add(amount(d, R.id.tv_waiting_for_Interest));
        assertEquals(num(main, R.id.tv_for_pay_money), due);
        // Total benefit must equal the interest already paid plus the other income.
        assertEquals(amount(d, R.id.tv_total_benefit), amount(d, R.id.tv_hasPayInterest).add(amount(d, R.id.tv_other)));
    }

    @Test
    public void myInvestmentsListTheThreeTabsAndPageToTheEnd() {
        MyInvestUI inv = row(wealth("demo", "123456"), R.id.rl_my_invest, MyInvestUI.class);
        // All three tabs use the same list id, and part() picks the list out of whichever tab
        // fragment is visible.
        assertTrue(all(inv, R.id.lv_bidding, "没有数据了", R.id.tv_borrowTitle).contains("装修分期贷 F06"));
        tab(inv, R.id.rb_collection);
        List<String> collecting = all(inv, R.id.lv_bidding, "没有数据了", R.id.tv_title);
        assertTrue(collecting.contains("车辆抵押贷 G07") && collecting.contains("房产周转贷 H08"));
        tab(inv, R.id.rb_over);
        // get(0) is the first row of the finished tab, after all its pages have loaded.
        assertEquals("供应链周转贷 I09", all(inv, R.id.lv_bidding, "没有数据了", R.id.tv_title).get(0));
    }

    @Test
    public void myInvestmentsTabsWithNothingInThemStopLoading() throws Exception {
        // A freshly registered account has no investments, so every tab should come up empty.
        fresh();
        MainUI main = start(MainUI.class);
        click(main, R.id.main_money);
        // pass(0) runs what the tab click posted, so that the tab's fragment is in place before
        // its row is clicked.
        pass(0);
        MyInvestUI inv = row(main, R.id.rl_my_invest, MyInvestUI.class);
        for (int tab : new int[]{R.id.rb_bidding, R.id.rb_collection, R.id.rb_over}) {
            tab(inv, tab);
            // Once the loader is gone, the latest toast must be the empty-list one rather than a
            // failure.
            await(() -> part(inv, R.id.rl_loading).getVisibility() == View.GONE);
            assertEquals("没有数据了", toast());
        }
    }

    @Test
    public void myInvestmentsTabsGetOverFailedLoadsAndBeingLeft() {
        MainUI main = wealth("demo", "123456");
        // While offline, each tab's first load is refused; the only wait is for its loader to be
        // hidden.
        offline(() -> {
            MyInvestUI inv = row(main, R.id.rl_my_invest, MyInvestUI.class);
            for (int tab : new int[]{R.id.rb_bidding, R.id.rb_collection, R.id.rb_over}) {
                tab(inv, tab);
                await(() -> part(inv, R.id.rl_loading).getVisibility() == View.GONE);
            }
        });
        // A second screen opened online loads its first page; each next page is then asked for
        // offline and must leave the footer usable again.
        MyInvestUI inv = row(main, R.id.rl_my_invest, MyInvestUI.class);
        for (int tab : new int[]{R.id.rb_bidding, R.id.rb_collection, R.id.rb_over}) {
            tab(inv, tab);
            // The footer is added only after a first page arrives, so waiting for it means that
            // the page has loaded.
            await(() -> list(inv, R.id.lv_bidding).getFooterViewsCount() > 0);
            ListView lv = list(inv, R.id.lv_bidding);
            offline(() -> {
                loadMore(lv);
                await(() -> loadMoreReady(lv));
            });
        }

        click(main, R.id.rl_my_invest);
        // The screen is created, resumed and destroyed straight away, so the requests it sent are
        // answered into a destroyed activity.
        Robolectric.buildActivity(MyInvestUI.class, shadowOf(main).getNextStartedActivity()).create().start().resume()
                .pause().stop().destroy();
        Screens.settle();
    }

    @Test
    public void overviewLeftBeforeTheAccountAnswerArrives() {
        login("demo", "123456");
        // A controller is kept for this MainUI so that the test can destroy it while a request is
        // still open.
        ActivityController<MainUI> screen = Robolectric.buildActivity(MainUI.class).setup();
        MainUI main = screen.get();
        click(main, R.id.main_money);
        pass(0);
        // The first account answer has arrived; the refresh that follows sends a second request,
        // and the screen is destroyed before that answer comes back.
        await(() -> !text(main, R.id.tv_user_invest_sum).equals("0.00"));
        pull(main);
        screen.pause().stop().destroy();
        Screens.settle();
    }

    @Test
    public void rechargeOnlyTellsItIsComing() {
        MainUI main = wealth("demo", "123456");
        click(main, R.id.rl_recharge);
        // The toast is read right after the click with no wait, so it is raised on the click
        // itself, and no activity is started.
        assertEquals("此功能正在开发中……敬请期待", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withdrawLowersTheUsableBalanceOnTheTab() {
        MainUI main = wealth("demo", "123456");
        BigDecimal before = num(main, R.id.tv_user_useable_money);
        WithdrawUI w = row(main, R.id.rl_withdraw, WithdrawUI.class);
        // The withdraw screen fills in the usable amount from its own request, so the test waits
        // for that text first.
        await(() -> !text(w, R.id.tv_usable_amount).isEmpty());
        assertEquals(before, num(w, R.id.tv_usable_amount));
        pickCard(w);
        type(w, R.id.et_amount, "100");
        // 654321 is the trade password that the server accepts for demo, as the refusal of 000000
        // in withdrawChecksAndRefusals shows.
        type(w, R.id.et_deal_psw, "654321");
        click(w, R.id.bt_withdraw);
        awaitToast("提现申请已提交");
        assertTrue(w.isFinishing());
        pull(main);
        // The first wait lets the refreshed figure arrive; the exact check then follows, for
        // example 5000.00 - 100 = 4900.00, which keeps the scale of 2 that equals needs.
        await(() -> num(main, R.id.tv_user_useable_money).compareTo(before) != 0);
        assertEquals(before.subtract(new BigDecimal("100")), num(main, R.id.tv_user_useable_money));
    }

    @Test
    public void withdrawChecksAndRefusals() {
        WithdrawUI w = row(wealth("demo", "123456"), R.id.rl_withdraw, WithdrawUI.class);
        // Each check is read without waiting, so they all run on the screen itself, in the order
        // card, amount, trade password.
        click(w, R.id.bt_withdraw);
        assertEquals("请选择银行卡", toast());
        pickCard(w);
        click(w, R.id.bt_withdraw);
        assertEquals("请输入提现金额", toast());
        type(w, R.id.et_amount, "100");
        click(w, R.id.bt_withdraw);
        assertEquals("请输入交易密码", toast());
        type(w, R.id.et_deal_psw, "000000");
        click(w, R.id.bt_withdraw);
        // The wrong password is refused only by the server, so this one needs a wait.
        awaitToast("交易密码错误");
        // With the right password and an amount above the balance, the server refuses, and the
        // screen stays open.
        type(w, R.id.et_amount, "999999999");
        type(w, R.id.et_deal_psw, "654321");
        click(w, R.id.bt_withdraw);
        awaitToast("可用余额不足");
        assertFalse(w.isFinishing());
    }

    @Test
    public void pointsShowTheTotalsAndThePagedHistory() {
        ScoreTotalUI total = row(wealth("demo", "123456"), R.id.rl_scored, ScoreTotalUI.class);
        // 0.0 is shown before the answer arrives, so the wait skips both the empty text and that
        // value.
        await(() -> !text(total, R.id.tv_remain).isEmpty() && !text(total, R.id.tv_remain).equals("0.0"));
        // The remaining points must equal the total minus the used ones.
        assertEquals(num(total, R.id.tv_total).subtract(num(total, R.id.tv_used)), num(total, R.id.tv_remain));
        click(total, R.id.tv_look_score_note);
        ScoreUI score = next(total, ScoreUI.class);
        List<String> rows = all(score, R.id.lv_score, "没有更多数据了", R.id.tv_remark);
        // Six rows are collected across every page; the first and last remarks pin down the order.
        assertEquals(6, rows.size());
        assertEquals("投资供应链周转贷 A01", rows.get(0));
        assertEquals("注册送积分", rows.get(5));
    }

    @Test
    public void pointsAutoBidsAndMessagesOfAUserWithNoneHideTheLoader() {
        // liqiang has no points history, no auto-bid rules and no messages, so each screen must
        // hide its loader once its empty toast appears.
        MainUI main = wealth("liqiang", "111111");
        ScoreTotalUI total = row(main, R.id.rl_scored, ScoreTotalUI.class);
        click(total, R.id.tv_look_score_note);
        ScoreUI score = next(total, ScoreUI.class);
        awaitToast("没有更多数据了");
        assertFalse(shown(score, R.id.rl_loading));
        AutoBidUI auto = row(main, R.id.rl_auto_bid, AutoBidUI.class);
        awaitToast("没有自动投标信息");
        assertFalse(shown(auto, R.id.rl_loading));
        MsgCenterUI msgs = row(main, R.id.rl_msg_center, MsgCenterUI.class);
        awaitToast("没有更多数据了");
        assertFalse(shown(msgs, R.id.rl_loading));
    }

    @Test
    public void vouchersListUsableUsedAndExpired() {
        VoucherUI v = row(wealth("demo", "123456"), R.id.rl_voucher, VoucherUI.class);
        // The usable tab's two titles, in list order, after paging to the end.
        assertEquals(List.of("注册现金券", "邀请现金券"), all(v, R.id.lv, "没有更多数据了", R.id.tv_in_voucher_title));
        ListView lv = list(v, R.id.lv);
        assertEquals("￥20", cell(lv, 0, R.id.tv_in_voucher_money));
        assertEquals("开始：2026-06-01", cell(lv, 0, R.id.tv_obtain_quan_date));
        assertEquals("结束：2099-12-31", cell(lv, 0, R.id.tv_quan_out_date));
        // Each voucher tab reads its title from a different cell id, so the ids change from tab to
        // tab.
        tab(v, R.id.rb_already_used);
        assertEquals(List.of("邀请现金券"), all(v, R.id.lv, "没有更多数据了", R.id.tv_used_in_voucher_title));
        assertEquals("￥15", cell(list(v, R.id.lv), 0, R.id.tv_in_voucher_money));
        tab(v, R.id.rb_out_date);
        assertEquals(List.of("注册现金券"), all(v, R.id.lv, "没有更多数据了", R.id.tv_out_date_in_voucher_title));
        assertEquals("￥5", cell(list(v, R.id.lv), 0, R.id.tv_out_date_in_voucher_money));
        // startsWith allows text after the end date in this cell.
        assertTrue(cell(list(v, R.id.lv), 0, R.id.tv_out_date_quan_out_date).startsWith("结束：2025-06-30"));
    }

    @Test
    public void vouchersOfAUserWithoutAnyShowThreeEmptyTabs() {
        MainUI main = wealth("wangfang", "111111");
        // The toast is reset so that the same text shown earlier cannot satisfy the next wait.
        ShadowToast.reset();
        VoucherUI v = row(main, R.id.rl_voucher, VoucherUI.class);
        awaitToast("没有更多数据了");
        // Each empty tab must also take away its loading cover.
        assertFalse(loading(v));
        for (int id : new int[]{R.id.rb_already_used, R.id.rb_out_date}) {
            ShadowToast.reset();
            tab(v, id);
            awaitToast("没有更多数据了");
            assertFalse(loading(v));
        }
    }

    @Test
    public void vouchersBearAFailedPageAndLeavingWhileBusy() {
        MainUI main = wealth("demo", "123456");
        VoucherUI v = row(main, R.id.rl_voucher, VoucherUI.class);
        // The footer is added only once the first page of usable vouchers has arrived.
        await(() -> list(v, R.id.lv).getFooterViewsCount() > 0);
        ListView usable = list(v, R.id.lv);
        assertTrue(loadMoreFailsAndRecovers(usable, "获取数据失败"));
        ShadowToast.reset();
        // Switching tabs while offline makes that tab's first load fail, and its loading cover
        // must still go away.
        offline(() -> {
            tab(v, R.id.rb_already_used);
            awaitToast("获取数据失败");
        });
        assertFalse(loading(v));
        // Back online, the expired tab loads a first page, so that its next page can be failed in
        // turn.
        tab(v, R.id.rb_out_date);
        await(() -> list(v, R.id.lv).getFooterViewsCount() > 0);
        ListView expired = list(v, R.id.lv);
        ShadowToast.reset();
        assertTrue(loadMoreFailsAndRecovers(expired, "获取数据失败"));

        click(main, R.id.rl_voucher);
        // A second voucher screen is opened, switched to another tab and left at once, so that its
        // requests come back after the screen is destroyed.
        ActivityController<VoucherUI> again = enter(main, VoucherUI.class);
        tab(again.get(), R.id.rb_out_date);
        leave(again);
        Screens.settle();
    }

    @Test
    public void bankCardsBindAndUnbind() {
        MyBankCardUI cards = row(wealth("demo", "123456"), R.id.rl_my_bank_card, MyBankCardUI.class);
        List<String> before = cards(cards);
        // Cards are listed by their tail text; demo's existing card must be among them.
        assertTrue(before.contains("储蓄卡[尾号6789]"));
        click(cards, R.id.rl_add_bank);
        BindBankCardUI bind = next(cards, BindBankCardUI.class);
        // The bind screen shows the account holder's real name with its first character masked.
        assertEquals("*明", text(bind, R.id.tv_open_acc_name));
        click(bind, R.id.rl_ple_sel_bank);
        ((NumberPicker) sheet().findViewById(R.id.num_bank)).setValue(3);
        // The picker, set to 3 just before this, gives the bank checked on the next line once the
        // sheet is confirmed.
        ok();
        assertEquals("中国建设银行", text(bind, R.id.tv_selected_bank));
        type(bind, R.id.et_bank_card_num, "6217000010004321");
        click(bind, R.id.rl_open_location);
        // The location sheet is confirmed with its preset choice, which must fill in a location.
        ok();
        assertFalse(text(bind, R.id.tv_op_bank_location).trim().isEmpty());
        type(bind, R.id.et_open_branch, "西单支行");
        click(bind, R.id.bt_bind_bank);
        awaitToast("绑卡成功");
        // A successful bind starts a new card list screen, whose rows are read afresh.
        MyBankCardUI after = next(bind, MyBankCardUI.class);
        List<String> now = cards(after);
        assertEquals(before.size() + 1, now.size());
        // i is the new card's row, and its own unbind button is clicked.
        int i = now.indexOf("储蓄卡[尾号4321]");
        ListView lv = after.findViewById(R.id.lv_bank_list);
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_unbind_bank_card).performClick();
        awaitToast("解绑成功");
        // After unbinding, the list is the same as before, order included.
        assertEquals(before, cards(next(after, MyBankCardUI.class)));
    }

    @Test
    public void bankCardChecks() {
        MyBankCardUI cards = row(wealth("demo", "123456"), R.id.rl_my_bank_card, MyBankCardUI.class);
        // cards() is called only to wait until the list has loaded before adding a card.
        cards(cards);
        click(cards, R.id.rl_add_bank);
        BindBankCardUI bind = next(cards, BindBankCardUI.class);
        // Each click fills one field more than the last, so each toast names the next missing
        // field; all are read without waiting, so the checks run on the screen itself.
        click(bind, R.id.bt_bind_bank);
        assertEquals("请选择银行", toast());
        click(bind, R.id.rl_ple_sel_bank);
        // Confirming the bank sheet untouched still selects a bank, as the next toast moving on to
        // the card number shows.
        ok();
        click(bind, R.id.bt_bind_bank);
        assertEquals("请输入银行卡号", toast());
        type(bind, R.id.et_bank_card_num, "6217000010004321");
        click(bind, R.id.bt_bind_bank);
        assertEquals("请选择开户行所在地", toast());
        click(bind, R.id.rl_open_location);
        ok();
        click(bind, R.id.bt_bind_bank);
        assertEquals("请输入开户支行", toast());
    }

    @Test
    public void bankCardsWithoutCardOfferBindAndNoRealNameIsRefused() {
        // wangfang has no card, so the screen offers the bind button instead of a list.
        MyBankCardUI cards = row(wealth("wangfang", "111111"), R.id.rl_my_bank_card, MyBankCardUI.class);
        awaitToast("请绑定银行卡");
        assertTrue(shown(cards, R.id.bt_into_binding_bank_card));
        click(cards, R.id.bt_into_binding_bank_card);
        BindBankCardUI bind = next(cards, BindBankCardUI.class);
        // The bind screen refuses on opening because the account has no real name on record.
        assertEquals("请实名认证", toast());
        // The reset shows that the bind button raises the same refusal again rather than leaving
        // the old toast.
        ShadowToast.reset();
        click(bind, R.id.bt_bind_bank);
        assertEquals("请实名认证", toast());
    }

    @Test
    public void autoBidChecks() {
        AutoBidUI auto = rules();
        click(auto, R.id.tv_add);
        AutoBidAddUI add = next(auto, AutoBidAddUI.class);
        // With an empty amount the amount check fails first; 49 fails the minimum of 50, and any
        // amount of 50 or more moves on to the reserved-balance check.
        click(add, R.id.bt_save);
        assertEquals("投标金额不能为空", toast());
        type(add, R.id.et_one_bid_money, "49");
        click(add, R.id.bt_save);
        assertEquals("每次投标金额不能低于50", toast());
        type(add, R.id.et_one_bid_money, "3000000000");
        click(add, R.id.bt_save);
        assertEquals("保留可用余额不能为空", toast());
        type(add, R.id.et_one_bid_money, "50");
        click(add, R.id.bt_save);
        assertEquals("保留可用余额不能为空", toast());

        // Row 0 is an existing rule, which opens the edit screen, where clearing each field must
        // raise the same checks as on the add screen.
        AutoBidSettingUI set = open(auto, 0);
        type(set, R.id.et_one_bid_money, "");
        click(set, R.id.bt_save);
        assertEquals("投标金额不能为空", toast());
        type(set, R.id.et_one_bid_money, "100");
        type(set, R.id.et_keep_useable_balance, "");
        click(set, R.id.bt_save);
        assertEquals("保留可用余额不能为空", toast());
    }

    @Test
    public void autoBidRulesAddEditAndSwitch() {
        AutoBidUI auto = rules();
        ListView lv = auto.findViewById(R.id.lv_auto_bidding);
        int n = lv.getAdapter().getCount();
        // There are fewer than 3 rules, which is when the add link is shown; row 1 is a disabled
        // rule with no rank.
        assertTrue(n < 3 && shown(auto, R.id.tv_add));
        assertEquals("--", cell(lv, 1, R.id.tv_auto_biding_rank));
        assertEquals("停用", cell(lv, 1, R.id.tv_state));
        click(auto, R.id.tv_add);
        AutoBidAddUI add = next(auto, AutoBidAddUI.class);
        type(add, R.id.et_one_bid_money, "100");
        click(add, R.id.tv_borrow_date_range);
        ((NumberPicker) sheet().findViewById(R.id.num_bank)).setValue(2);
        // The picker was set to 2 just before, and the range text reads 3 once the sheet is
        // confirmed.
        ok();
        assertEquals("3", text(add, R.id.tv_borrow_date_range));
        type(add, R.id.et_keep_useable_balance, "10");
        click(add, R.id.bt_save);
        awaitToast("保存成功");
        // 555 is the result code handed back for the add screen; the list reloads and must then
        // hold one row more, the new rule at position n.
        back(auto, AutoBidAddUI.class, 555, n + 1);
        assertEquals("3个月", cell(lv, n, R.id.tv_borrow_num));
        assertEquals("启用", cell(lv, n, R.id.tv_state));

        AutoBidSettingUI set = open(auto, n);
        await(() -> !text(set, R.id.tv_auto_biding_rank).isEmpty());
        assertEquals(cell(lv, n, R.id.tv_auto_biding_rank), text(set, R.id.tv_auto_biding_rank));
        type(set, R.id.et_one_bid_money, "300");
        click(set, R.id.bt_save);
        awaitToast("保存成功");
        // The edit screen's result is handed back with code 525.
        back(auto, AutoBidSettingUI.class, 525, n + 1);
        assertTrue(cell(lv, n, R.id.tv_every_time_num).startsWith("300"));

        // Two switches in a row disable the rule and then enable it again, so the rule ends where
        // it started.
        for (String state : new String[]{"停用", "启用"}) {
            AutoBidSettingUI sw = open(auto, n);
            click(sw, R.id.bt_start);
            awaitToast("修改成功");
            back(auto, AutoBidSettingUI.class, 525, n + 1);
            assertEquals(state, cell(lv, n, R.id.tv_state));
        }
    }

    @Test
    public void messagesListPagedAndOneOpened() {
        MsgCenterUI msgs = row(wealth("demo", "123456"), R.id.rl_msg_center, MsgCenterUI.class);
        List<String> titles = all(msgs, R.id.lv_msg_center, "没有更多数据了", R.id.tv_title);
        assertEquals(List.of("投标成功", "回款通知", "实名认证通过", "注册成功"), titles);
        ListView lv = msgs.findViewById(R.id.lv_msg_center);
        // After four messages, position 4 is the footer row, which opens nothing.
        tapRow(lv, 4);
        assertNull(shadowOf(msgs).getNextStartedActivity());
        // Position 3 is the last message, whose detail screen fills its content from its own
        // request.
        tapRow(lv, 3);
        MsgCenterDetailUI d = next(msgs, MsgCenterDetailUI.class);
        await(() -> !text(d, R.id.tv_content).isEmpty());
        assertEquals("注册成功", text(d, R.id.tv_title));
        assertEquals("2026-06-01 10:00", text(d, R.id.tv_time));
        assertEquals("欢迎加入，注册奖励20元现金券已发放到您的账户。", text(d, R.id.tv_content));
    }

    @Test
    public void loggedOutEveryRowLeadsToLoginAndRefreshAsksToLogIn() {
        // MainUI is started with no login in this test.
        MainUI main = start(MainUI.class);
        click(main, R.id.main_money);
        pass(0);
        int[] rows = {R.id.rl_recharge, R.id.rl_withdraw, R.id.rl_my_invest, R.id.rl_invest_detail, R.id.rl_scored,
                R.id.rl_voucher, R.id.rl_my_bank_card, R.id.rl_auto_bid, R.id.rl_msg_center};
        // Every row, including recharge, sends a logged-out user to LoginUI.
        for (int id : rows) {
            click(main, id);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginUI.class.getName(), intent.getComponent().getClassName());
        }
        pull(main);
        awaitToast("请先登陆");
    }

    private static MainUI wealth(String user, String pwd) {
        // Logging in here finishes the login screen first; MainUI is started afterwards so that it
        // reads the logged-in state.
        login(user, pwd);
        MainUI main = start(MainUI.class);
        click(main, R.id.main_money);
        pass(0);
        // The total shows 0.00 until the account answer arrives, so the wait ends when real
        // figures are in.
        await(() -> !text(main, R.id.tv_user_invest_sum).equals("0.00"));
        return main;
    }

    private static <T extends Activity> T row(MainUI main, int id, Class<T> type) {
        click(main, id);
        return next(main, type);
    }

    private static AutoBidUI rules() {
        AutoBidUI auto = row(wealth("demo", "123456"), R.id.rl_auto_bid, AutoBidUI.class);
        // The adapter is set only once the rule list's answer has arrived.
        await(() -> ((ListView) auto.findViewById(R.id.lv_auto_bidding)).getAdapter() != null);
        return auto;
    }

    private static AutoBidSettingUI open(AutoBidUI auto, int i) {
        ListView lv = auto.findViewById(R.id.lv_auto_bidding);
        tapRow(lv, i);
        return next(auto, AutoBidSettingUI.class);
    }

    /** Hands the finished screen's result back to the rule list, which reloads, and waits for the rows. */
    private static void back(AutoBidUI auto, Class<? extends Activity> from, int result, int rows) {
        ListView lv = auto.findViewById(R.id.lv_auto_bidding);
        // The old adapter is kept so the wait can tell the reloaded list apart from the current
        // one.
        ListAdapter old = lv.getAdapter();
        // An intent naming the finished screen's class is delivered as that screen's result, which
        // starts the list's reload.
        shadowOf(auto).receiveResult(new Intent(auto, from), result, null);
        await(() -> lv.getAdapter() != old && lv.getAdapter().getCount() == rows);
        // The reset keeps this screen's "saved" toast from satisfying the next save's wait.
        ShadowToast.reset();
    }

    private static void pickCard(WithdrawUI w) {
        Dialog old = sheet();
        // The click is retried on each wait step until a dialog other than the earlier latest one
        // appears, which is the card sheet.
        await(() -> {
            click(w, R.id.tv_select_bank);
            return sheet() != old;
        });
        ok();
        // Confirming the sheet must put a card into the selection text.
        assertFalse(text(w, R.id.tv_select_bank).isEmpty());
    }

    private static List<String> cards(MyBankCardUI cards) {
        // The list view is looked up until it exists, which is when the cards have loaded.
        await(() -> cards.findViewById(R.id.lv_bank_list) != null);
        ListView lv = cards.findViewById(R.id.lv_bank_list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            r.add(cell(lv, i, R.id.tv_bank_card_tail_num));
        }
        return r;
    }

    /** The list of the tab shown, paged with 查看更多 until the end toast; the given cell of every row. */
    private static List<String> all(FragmentActivity a, int listId, String end, int cellId) {
        // Without the reset, an end toast left by an earlier screen would stop the paging before
        // it starts.
        ShadowToast.reset();
        await(() -> list(a, listId).getFooterViewsCount() > 0);
        ListView lv = list(a, listId);
        // Each pass taps the footer and waits for either new rows or the end toast. For example, a
        // first page of 4 rows gives a count of 5 with the footer; a tap that brings the end toast
        // and no rows stops the loop, leaving 4 rows.
        while (!end.equals(toast())) {
            int n = lv.getCount();
            loadMore(lv);
            await(() -> end.equals(toast()) || lv.getCount() > n);
        }
        List<String> r = new ArrayList<>();
        // getCount includes the footer row, so it is left out.
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            r.add(cell(lv, i, cellId));
        }
        return r;
    }

    private static ListView list(FragmentActivity a, int id) {
        return (ListView) part(a, id);
    }

    /** The view with this id in the tab shown. */
    private static View part(FragmentActivity a, int id) {
        // The first visible fragment is taken as the tab shown; an activity with no visible
        // fragment is searched directly.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView().findViewById(id);
            }
        }
        return a.findViewById(id);
    }

    /** Whether the tab shown still covers its list with the loading screen. */
    private static boolean loading(FragmentActivity a) {
        // The loading cover is a sibling of the list under the same parent, so it is looked up
        // there.
        return ((View) list(a, R.id.lv).getParent()).findViewById(R.id.rl_loading).getVisibility() == View.VISIBLE;
    }

    private static Dialog sheet() {
        // The latest dialog is the sheet that the last click opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        sheet().findViewById(R.id.btn_ok).performClick();
    }

    private static BigDecimal num(Activity a, int id) {
        // Only 元 and spaces are removed, so the text must otherwise be a plain number; the scale
        // is kept, as in 12.50.
        return new BigDecimal(text(a, id).replace("元", "").trim());
    }

    private static BigDecimal amount(Activity a, int id) {
        // Everything but digits and dots is dropped, which also removes thousands separators, as
        // in 1,200.00 becoming 1200.00.
        return new BigDecimal(text(a, id).replaceAll("[^0-9.]", ""));
    }

    private static void tab(Activity a, int id) {
        click(a, id);
        // pass(0) runs the fragment switch that the tab click posted, so part() sees the new tab.
        pass(0);
    }

    /** Pull to refresh: Robolectric runs no view animation end, so the layout's refresh listener is called as its spinner would. */
    private static void pull(MainUI main) {
        refresh(main.findViewById(R.id.mSwipeRefreshLayout));
    }
}
