/*
 * Tracks a shoe of baccarat hands entered with Banker, Player and Tie buttons, and shows a
 * suggested next side and stake taken from a fixed 10-by-4 pattern table. current_x picks a row
 * and current_y a column. A win moves to column 0 of the next row. A loss moves one column right,
 * and a loss in column 3 moves to the next row, with row 9 wrapping to row 0. Each non-tie hand
 * pushes its position onto previous_x/previous_y so back() can restore it and reverse its effect
 * on finalResult. After every position change getNext() refreshes the display, counts hands for a
 * low-cards reminder and periodically requests an interstitial ad.
 */
package com.valvilix.baijiale168;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	
	private AdView mAdView;
	private AdRequest adRequest;
	private InterstitialAd mInterstitialAd;
	private AdRequest.Builder adRequestBuilder;

	/**
	 * Parallel stacks with one entry per non-tie hand, holding the position that hand was judged
	 * against; back() pops both together, so they must stay the same length.
	 */
	private List<Integer> previous_x = new ArrayList<Integer>();
	private List<Integer> previous_y = new ArrayList<Integer>();
	
	/**
	 * Stake for the current pick, taken from wager_array by column. Before the first new shoe it
	 * is 0 and next is the zero char, so any Banker or Player hand counts as a loss of 0.
	 */
	private int wager = 0;
	/**
	 * getNext() calls since the last new shoe; newshoe() zeroes it and its own getNext() makes it
	 * 1.
	 */
	private int counter = 0;
	/**
	 * Unlike counter, this is not reset by newshoe() or lowered by back().
	 */
	private int ad_counter = 0;
	private int finalResult = 0;
	
	private char[] label;
	private int current_x;
	private int current_y;
	private char next;
	/**
	 * Indexed by column, so four straight losses in one row cost 2+6+14+20 = 42.
	 */
	private int[] wager_array = {2,6,14,20};
	private char[][] predict_array = {
			{'B','B','B','P'},
			{'B','B','P','B'},{'B','P','B','B'},{'P','B','B','B'},
			{'P','P','P','B'},{'P','P','B','P'},{'P','B','P','P'},
			{'B','P','P','P'},{'B','P','P','B'},{'P','B','B','P'}
			};
	
	/**
	 * Hand history, oldest first, holding 'B', 'P' or 'T'.
	 */
	private List<Character> result_array = new ArrayList<Character>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//advertisement
		mAdView = findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
						
		Button nButton = findViewById(R.id.newButton);
		nButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) { 
                newshoe();
            }
		});
					
		Button bButton = findViewById(R.id.bankerButton);
		bButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                banker();
            }
		});
				
		Button pButton = findViewById(R.id.playerButton);
		pButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                player();
            }
		});
				
		Button tButton = findViewById(R.id.tieButton);
		tButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                tie();
            }
		});
		
		ImageButton xButton = findViewById(R.id.backButton);
		xButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                back();
            }
		});	

	}
	
	public void loading() {
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

	private boolean getNext() {
		next = predict_array[current_x][current_y];
		wager = wager_array[current_y];
		updateView();
		return true;
	}
	
	/**
	 * Only non-tie hands pushed a position, so undoing a tie just drops the entry. Otherwise
	 * restoring the position also restores the pick and stake the hand was judged against: pick B
	 * with stake 6 and last result P means it was a loss, so 6 is added back. counter drops by one
	 * so redoing the hand reaches the same count.
	 */
	private void back() {
		if(result_array.size()!=0) {
			if(result_array.get(result_array.size()-1)!='T') {
				current_x = previous_x.get(previous_x.size()-1);
				current_y = previous_y.get(previous_y.size()-1);
				next = predict_array[current_x][current_y];
				wager = wager_array[current_y];
				// Takes the undone hand's win or loss back off the total.
				finalResult += result_array.get(result_array.size()-1)==next ? -wager : wager;
				previous_x.remove(previous_x.size()-1);
				previous_y.remove(previous_y.size()-1);
				counter--;
			}
			result_array.remove(result_array.size()-1);
			updateResult();
			backView();
		}
	}
	
	/**
	 * clearResult() runs before the position reset so history and stacks empty together. getNext()
	 * then shows row 0's pick B with stake 2.
	 */
	private void newshoe() {
		loading();
		
		Button bButton = findViewById(R.id.bankerButton);
		bButton.setEnabled(true);
			
		Button pButton = findViewById(R.id.playerButton);
		pButton.setEnabled(true);
			
		Button tButton = findViewById(R.id.tieButton);
		tButton.setEnabled(true);
		
		finalResult = 0;
		
		clearResult();
		current_x = 0;
		current_y = 0;
		counter = 0;
		getNext();
		
		hideLoading();
	}
	
	private void clearResult() {
		result_array.clear();
		previous_x.clear();
		previous_y.clear();
		updateResult();
	}
	
	/**
	 * Rebuilds the strip from scratch, newest result first; any entry other than B or P gets the
	 * tie image.
	 */
	private void updateResult() {
		LinearLayout hLayout = findViewById(R.id.historyLayout);
		hLayout.removeAllViews();
		
		for(int i=result_array.size()-1; i>=0; i--) {
			ImageView imageView = new ImageView(this);
			imageView.setPadding(0, 0, 10, 0);
			imageView.setAdjustViewBounds(true);
			if(result_array.get(i)=='B') {
				imageView.setImageResource(R.drawable.bresult);
				hLayout.addView(imageView);
			}
			else if(result_array.get(i)=='P') {
				imageView.setImageResource(R.drawable.presult);
				hLayout.addView(imageView);
			}
			else {
				imageView.setImageResource(R.drawable.tresult);
				hLayout.addView(imageView);
			}
		} 
	}
		
	/**
	 * The result is recorded before judging, and win() or lose() then advances the position.
	 */
	private void banker() {
		loading();
		result_array.add('B');
		updateResult();
		if(next=='B') 
			win();
		else 
			lose();
		hideLoading();
	}
	
	private void player() {
		loading();
		result_array.add('P');
		updateResult();
		if(next=='P') 
			win();
		else 
			lose();
		hideLoading();
	}

	/**
	 * Skips win() and lose(), so the position, stake, total and stacks stay unchanged.
	 */
	private void tie() {
		loading();
		result_array.add('T');
		updateResult();
		hideLoading();
	}
	
	/**
	 * Example: a win at row 9 wraps to row 0, column 0. commit() writes the position synchronously
	 * before the view refreshes.
	 */
	private void win() {
		finalResult += wager;
		SharedPreferences settings = getSharedPreferences("baccarat", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		previous_x.add(current_x);
		previous_y.add(current_y);
		if(current_x<9) {
			current_x++;
			editor.putInt("current_x", current_x);
			current_y = 0;
			editor.putInt("current_y", 0);
		}
		else {
			current_x = 0;
			editor.putInt("current_x", 0);
			current_y = 0;
			editor.putInt("current_y", 0);
		}
		editor.commit();
		getNext();
	}
	
	/**
	 * Example: a loss at row 2, column 3 moves to row 3, column 0, so the stake falls back to 2.
	 */
	private void lose() {
		finalResult -= wager;
		SharedPreferences settings = getSharedPreferences("baccarat", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		previous_x.add(current_x);
		previous_y.add(current_y);
		if(current_y<3) {
			current_y++;
			editor.putInt("current_y", current_y);
		}
		else {
			if(current_x<9) {
				current_x++;
				editor.putInt("current_x", current_x);
				current_y = 0;
				editor.putInt("current_y", 0);
			}
			else {
				current_x = 0;
				editor.putInt("current_x", 0);
				current_y = 0;
				editor.putInt("current_y", 0);
			}
		}
		editor.commit();
		getNext();
	}

	private void updateView() {
		counter++;
		ad_counter++;
		
		// Fires only at exactly 60, so choosing Continue lets the count grow past it without
		// repeats. An undo that drops it to 59 lets the next hand show it again.
		if(counter==60)	{
			new AlertDialog.Builder(this)
			.setTitle("Reminder!")
			.setMessage("Card is running low!")
			.setPositiveButton(R.string.newShoeString, new DialogInterface.OnClickListener() {
				@Override
	            public void onClick(DialogInterface dialog, int which) {
					newshoe();
	            }
			})
			.setNegativeButton(R.string.continueString, new DialogInterface.OnClickListener() {
				@Override
	            public void onClick(DialogInterface dialog, int which) {
	            }
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
		}
		
		// ad_counter reaches 6 on every sixth update, then restarts from 0. A new interstitial is
		// built each time and shown as soon as it loads.
		if(ad_counter%7==6) {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adRequestBuilder = new AdRequest.Builder();
			mInterstitialAd.setAdListener(new AdListener() {
	
			    @Override
			    public void onAdLoaded() {
			    	mInterstitialAd.show();
			    }
			    
			    @Override
			    public void onAdClosed() {
			    }
	
			});
			mInterstitialAd.loadAd(adRequestBuilder.build());	
			ad_counter=0;
		}
		
		TextView finalResultText = findViewById(R.id.finalResultText);
		finalResultText.setText(""+finalResult);
		
		TextView hintText = findViewById(R.id.hintText);
		hintText.setText(""+next);
		
		TextView tokenText = findViewById(R.id.tokenText);
		tokenText.setText(""+wager);
		
	}
	
	/**
	 * Refreshes only the total, pick and stake. Unlike updateView(), it leaves counter and
	 * ad_counter unchanged.
	 */
	private void backView() {
		
		TextView finalResultText = findViewById(R.id.finalResultText);
		finalResultText.setText(""+finalResult);
		
		TextView hintText = findViewById(R.id.hintText);
		hintText.setText(""+next);
		
		TextView tokenText = findViewById(R.id.tokenText);
		tokenText.setText(""+wager);
		
	}
}
