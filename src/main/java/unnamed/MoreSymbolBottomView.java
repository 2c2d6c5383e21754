/*
 * Draws a bar of up to five icon buttons and maps touches on them to input-method actions. The
 * size and margin setters, setItems, setIme and both listeners must be set before drawing or
 * touching, because layout reads items and the width, and releases call the listeners. Each draw
 * and each touch first rebuilds the hit rectangles; findItemAt then picks the button, and
 * pressedIndex and releasedIndex choose each icon's drawable state. Holding button 4 for 400 ms
 * starts longPressHandler's repeating backspace, and the release removes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Vector;

public class MoreSymbolBottomView extends CandidateBaseView
{
	private int width, height, marginBase;
	
	private ArrowButton[] items;
	private Vector<RectF> itemRects;
	/**
	 * -1 means no button. A down outside every button stores findItemAt's miss value,
	 * Integer.MAX_VALUE, here. releasedIndex keeps the last released button after the touch ends.
	 */
	private int hoverIndex = -1, pressedIndex = -1, releasedIndex = -1;
	/**
	 * items must hold at least itemCount entries, because both layout and drawing index items up
	 * to itemCount - 1.
	 */
	private int itemLimit = 5, itemCount = 5;

	private SogouIME ime;
	private PageNavigationListener navigationListener;
	private ActionListener actionListener;

	 Handler longPressHandler = new LongPressHandler(this);

	private Context context;

	public MoreSymbolBottomView(Context context) {
		super(context);
		setViewName("MoreSymbolBottomView");
		initRects(context);
		this.context = context;
	}
	
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setNavigationListener(PageNavigationListener navigationListener) {
		this.navigationListener = navigationListener;
	}

	private void initRects(Context context) {
		this.itemRects = new Vector<RectF>();
	}

	public void layoutItems() {
		if(this.itemRects == null) {
			this.itemRects = new Vector<RectF>();
		}

		this.itemRects.clear();
		// margin is 6% of marginBase, truncated; for example, marginBase 500 gives 30.
		int margin = (int)(this.marginBase * 0.06);
		int offset = 0;
		int i;
		for(i = 0; i < this.itemCount; ++i) {
			// A button without icon keeps an empty rect, so rect indexes stay button indexes.
			this.itemRects.add(new RectF());
			if(this.items[i].icon != null) {
				int iconWidth = this.items[i].icon.getIntrinsicWidth();
				int iconHeight = this.items[i].icon.getIntrinsicHeight();
				if(PaddingConfig.isScaled()) {
					iconWidth = (int)(((float)this.items[i].icon.getIntrinsicWidth()) * PaddingConfig.getScale());
					iconHeight = (int)(((float)this.items[i].icon.getIntrinsicHeight()) * PaddingConfig.getScale());
				}
				int top = (this.height - iconHeight) / 2;
				// The gap assumes every icon has this icon's width. For example, width 720, margin
				// 30, icon 60 and 5 items give (720 - 60 - 300 - 10) / 4 = 87, so each icon starts
				// 147 px after the previous one.
				int padding = (this.width - margin * 2 - iconWidth * this.itemCount - 10) / (this.itemCount - 1);

				this.items[i].icon.setBounds(offset + margin ,
						top,
						offset + margin + iconWidth,
						top + iconHeight);

				this.itemRects.elementAt(i).set(offset + margin,
						top,
						offset + margin + iconWidth,
						iconHeight + top);

				// offset grows only for buttons with icons, so an iconless button takes no
				// horizontal space.
				offset += iconWidth + padding;
			}
		}
	}

	public void setIme(SogouIME ime) {
		this.ime = ime;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setMarginBase(int margin) {
		this.marginBase = margin;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setItems(ArrowButton[] items) {
		this.items = items;
	}

	/**
	 * 返回包含点 (x, y) 的按钮下标，没有则返回 Integer.MAX_VALUE
	 * */
	private int findItemAt(float x, float y) {
		if(this.itemRects == null) {
			return Integer.MAX_VALUE;
		}

		int size = this.itemRects.size();

		for(int i = 0; i < size; ++i) {
			RectF rect = this.itemRects.elementAt(i);
			// The hit area reaches 60 px left of the rect, 50 px right of it, from y 0 down to 40
			// px below its bottom. Enlarged areas can overlap, and the lower index wins. For
			// example, a rect with left 30 matches x 0, since 30 - 60 = -30.
			if(!rect.isEmpty() && rect.left - 60 <= x && rect.right + 50 >= x && 0.0f <= y && rect.bottom + 40>= y) {
				return i;
			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * The rects are rebuilt on every frame, so size or item changes take effect on the next draw.
	 * Each enabled icon gets a pressed or normal state, with a checked variant of each; a disabled
	 * icon gets the empty state.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.itemRects != null) {
			this.itemRects.clear();
			layoutItems();
		}

		int i = 0;
		for (; i < this.itemCount; ++i) {
			if (this.items[i].icon != null) {
				int iconWidth = this.items[i].icon.getIntrinsicWidth();
				int iconHeight = this.items[i].icon.getIntrinsicHeight();
				if (PaddingConfig.isScaled()) {
					iconWidth = (int)(iconWidth * PaddingConfig.getScale());
					iconHeight = (int)(iconHeight * PaddingConfig.getScale());
				}
				// The button records the scaled icon size each frame, so its width and height
				// follow the icon and scale.
				items[i].setWidth(iconWidth);
				items[i].setHeight(iconHeight);
				if(this.items[i].isEnabled()) {
					if(i == this.pressedIndex) {
						if(this.items[i].isChecked()) {
							this.items[i].icon.setState(StateSets.selectedPressedState);
						}
						else {
							this.items[i].icon.setState(StateSets.pressedState);
						}
						this.items[i].icon = DrawableUtils.mutateDrawable(this.items[i].icon, false, true);
					}
					else if(i == this.releasedIndex) {
						if(this.items[i].isChecked()) {
							this.items[i].icon.setState(StateSets.selectedState);
						}
						else {
							this.items[i].icon.setState(StateSets.enabledState);
						}
						this.items[i].icon = DrawableUtils.mutateDrawable(this.items[i].icon, false, true);
					}
					else {
						if(this.items[i].isChecked()) {
							this.items[i].icon.setState(StateSets.selectedState);
						}
						else {
							this.items[i].icon.setState(StateSets.enabledState);
						}
						this.items[i].icon = DrawableUtils.mutateDrawable(this.items[i].icon, false, true);
					}
				}
				else {
					this.items[i].icon.setState(StateSets.emptyState);
				}

				this.items[i].icon.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down and up change state; every other action just rebuilds the rects, and the
		// method still returns true.
		super.onTouchEvent(event);
		if(this.itemRects != null) {
			this.itemRects.clear();
			this.layoutItems();
		}

		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				float x = event.getX();
				float y = event.getY();
				this.pressedIndex = this.findItemAt(x, y);
				refreshView();

				if (this.pressedIndex == 4) {
					Message message = this.longPressHandler.obtainMessage(1, event);
					longPressHandler.sendMessageDelayed(message, 400);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Removing message 1 means a tap shorter than 400 ms never deletes anything. It
				// also stops a running repeat, whose next step is already queued as message 1.
				this.longPressHandler.removeMessages(1);
				// The action follows the button hit on the down event, not where the finger lifts,
				// so releasing elsewhere still triggers it.
				if(Integer.MAX_VALUE != this.pressedIndex) {
					this.releasedIndex = this.pressedIndex;
					switch(this.releasedIndex) {
						case 0:
							this.ime.playKeySoundForCode(0);
							this.ime.predictionCandidates(true);
							this.ime.setDebugMode(true);
							this.ime.predictionCandidates(false);
							this.ime.updateComposingPopup();
							actionListener.hide();
							break;

						// The checked state is copied from isCompactMode(); this branch does not
						// toggle the mode itself.
						case 1: //紧凑
						{
							this.ime.playKeySoundForCode(0);
							boolean compact = this.ime.isCompactMode();
							this.items[1].setChecked(compact);
							break;
						}
						case 2: //back
						{
							navigationListener.previousPage();
							break;
						}
						case 3: //next
						{
							navigationListener.nextPage();
							break;
						}
						// A release after a long hold also reaches this branch, so holding deletes
						// repeatedly and then still opens settings.
						case 4: //设置
							this.ime.playKeySoundForCode(0);
							this.ime.openSettings();
							break;
					}
				}
				// releasedIndex is kept, so the next draw uses its branch, which sets the same
				// states as an untouched button.
				this.pressedIndex = -1;
				refreshView();
				break;
			}
		}

		return true;
	}
}
