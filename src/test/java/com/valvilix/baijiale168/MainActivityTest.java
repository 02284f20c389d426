/*
 * Robolectric tests that drive MainActivity only through its buttons and then check what it shows
 * and stores: the total, pick and stake texts, the images in the history row, the position saved
 * under "current_x" and "current_y" in the "baccarat" preferences, and the "Ads" log lines. Each
 * test gets a newly set-up activity from launch(). Most tests start by pressing the new-shoe
 * button, because the hand buttons stay disabled until then.
 */
package com.valvilix.baijiale168;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void launch() {
		// setup() runs the activity through create, start and resume, so its views exist before
		// any test clicks them.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/** Plays one banker or player hand that wins or loses against the pick shown. */
	private void hand(boolean win) {
		boolean banker = text(R.id.hintText).equals("B");
		click(banker==win ? R.id.bankerButton : R.id.playerButton);
	}

	private void assertScreen(String total, String pick, String stake) {
		assertEquals(total, text(R.id.finalResultText));
		assertEquals(pick, text(R.id.hintText));
		assertEquals(stake, text(R.id.tokenText));
	}

	private LinearLayout history() {
		return activity.findViewById(R.id.historyLayout);
	}

	private int newestHistoryImage() {
		// Child 0 is the newest hand because the later hand tests read the image of the hand they
		// just played from it.
		ImageView newest = (ImageView)history().getChildAt(0);
		// Compares the resource the drawable was built from, since drawables have no useful
		// equals.
		return shadowOf(newest.getDrawable()).getCreatedFromResId();
	}

	private void assertPosition(int x, int y) {
		SharedPreferences settings = activity.getSharedPreferences("baccarat", Context.MODE_PRIVATE);
		// The default -1 makes a missing key fail the check instead of passing as 0.
		assertEquals(x, settings.getInt("current_x", -1));
		assertEquals(y, settings.getInt("current_y", -1));
	}

	private int interstitialsShown() {
		int shown = 0;
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			if(item.msg.startsWith("interstitial shown"))
				shown++;
		return shown;
	}

	@Test
	public void startShowsTheScreenWithHandsDisabledAndLoadsTheBanner() {
		int[] ids = {R.id.finalResultText, R.id.hintText, R.id.tokenText, R.id.newButton, R.id.bankerButton,
				R.id.playerButton, R.id.tieButton, R.id.backButton, R.id.historyLayout, R.id.loadingPanel, R.id.adView};
		for(int id : ids)
			assertNotNull(activity.findViewById(id));
		assertTrue(activity.findViewById(R.id.newButton).isEnabled());
		assertFalse(activity.findViewById(R.id.bankerButton).isEnabled());
		assertFalse(activity.findViewById(R.id.playerButton).isEnabled());
		assertFalse(activity.findViewById(R.id.tieButton).isEnabled());
		// The banner load is expected to be the first "Ads" line logged during setup.
		assertEquals("banner loaded", ShadowLog.getLogsForTag("Ads").get(0).msg);
	}

	@Test
	public void newShoeEnablesHandsAndClearsTotalHistoryAndUndo() {
		click(R.id.newButton);
		hand(false);
		click(R.id.newButton);
		assertTrue(activity.findViewById(R.id.bankerButton).isEnabled());
		assertTrue(activity.findViewById(R.id.playerButton).isEnabled());
		assertTrue(activity.findViewById(R.id.tieButton).isEnabled());
		assertScreen("0", "B", "2");
		assertEquals(0, history().getChildCount());
		click(R.id.backButton);
		assertScreen("0", "B", "2");
	}

	@Test
	public void bankerWinMovesToNextRowAtStakeTwo() {
		click(R.id.newButton);
		// A tie first, so the check at two children also shows that a tie stays in the history.
		click(R.id.tieButton);
		click(R.id.bankerButton);
		assertEquals(2, history().getChildCount());
		assertEquals(R.drawable.bresult, newestHistoryImage());
		assertScreen("2", "B", "2");
		assertPosition(1, 0);
	}

	@Test
	public void playerLossMovesToNextColumn() {
		click(R.id.newButton);
		click(R.id.playerButton);
		assertEquals(R.drawable.presult, newestHistoryImage());
		// A loss at stake 2 takes the total from 0 to -2 and raises the stake to 6.
		assertScreen("-2", "B", "6");
		assertEquals(1, activity.getSharedPreferences("baccarat", Context.MODE_PRIVATE).getInt("current_y", -1));
	}

	@Test
	public void tieKeepsPickStakeAndTotal() {
		click(R.id.newButton);
		click(R.id.playerButton);
		click(R.id.tieButton);
		assertEquals(R.drawable.tresult, newestHistoryImage());
		assertScreen("-2", "B", "6");
	}

	@Test
	public void backRemovesTheNewestHandAndRestoresPickStakeAndTotal() {
		click(R.id.newButton);
		for(int i=0; i<3; i++)
			hand(false);
		click(R.id.tieButton);
		click(R.id.backButton);
		assertEquals(3, history().getChildCount());
		// Three losses at stakes 2, 6 and 14 give -22. Undoing the tie brings back the pick and
		// stake that were shown before it.
		assertScreen("-22", "P", "20");
		click(R.id.backButton);
		assertEquals(2, history().getChildCount());
		assertScreen("-8", "B", "14");
		hand(true);
		click(R.id.backButton);
		// Undoing a win puts back exactly the screen from before that hand.
		assertScreen("-8", "B", "14");
	}

	@Test
	public void sixtiethPickRemindsThatCardsRunLow() {
		click(R.id.newButton);
		// The tie counts as a pick, so 1 + 58 hands leave 59 entries, and the next hand is the
		// 60th.
		click(R.id.tieButton);
		for(int i=0; i<58; i++)
			hand(i%3==0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		hand(true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reminder!", shadowOf(dialog).getTitle().toString());
		assertEquals("Card is running low!", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the reminder, and all 60 entries stay.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(60, history().getChildCount());

		// Undo takes the count back below 60, so the next pick is the 60th again.
		click(R.id.backButton);
		hand(true);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again!=dialog);
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button starts a new shoe, so the history is empty and the screen is back at
		// the opening state.
		assertEquals(0, history().getChildCount());
		assertScreen("0", "B", "2");
	}

	@Test
	public void everySixthPickShowsAnInterstitial() {
		click(R.id.newButton);
		for(int i=0; i<4; i++)
			hand(true);
		// Ties count too: four wins and this tie make five picks, so the sixth pick shows the
		// first interstitial.
		click(R.id.tieButton);
		assertEquals(0, interstitialsShown());
		hand(false);
		assertEquals(1, interstitialsShown());
		for(int i=0; i<6; i++)
			hand(true);
		assertEquals(2, interstitialsShown());
	}

	@Test
	public void loadingPanelShowsUntilTheActionEnds() {
		View panel = activity.findViewById(R.id.loadingPanel);
		// Called directly to show the panel. Any button action is then expected to hide it when it
		// ends.
		activity.loading();
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(R.id.newButton);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void losingRunStakesTwoSixFourteenTwentyThenNextRow() {
		click(R.id.newButton);
		String stakes = "";
		for(int i=0; i<4; i++) {
			hand(false);
			stakes += text(R.id.tokenText)+" ";
		}
		// The fourth loss ends the run: the stake goes back to 2 and play moves to the next row.
		assertEquals("6 14 20 2 ", stakes);
		assertEquals("-42", text(R.id.finalResultText));
		assertPosition(1, 0);
		hand(false);
		hand(false);
		hand(true);
		// Worked through: -42, then losses at 2 and 6 give -50, and a win at 14 gives -36.
		assertScreen("-36", "B", "2");
		assertPosition(2, 0);
	}

	@Test
	public void rowNineWrapsToRowZeroOnWinAndOnLoss() {
		click(R.id.newButton);
		for(int i=0; i<9; i++)
			hand(true);
		assertPosition(9, 0);
		hand(true);
		// The tenth win steps past row 9 and wraps to row 0.
		assertPosition(0, 0);
		for(int i=0; i<9; i++)
			hand(true);
		for(int i=0; i<4; i++)
			hand(false);
		// Nine wins reach row 9 again, and a full losing run of four there also wraps to row 0.
		assertPosition(0, 0);
	}
}
