package lv.inbox.mailapp.sync.calendar;

/**
 * Colors that are used to specify visible calendar color
 */
public class CalendarColors {
	// alpha + RGB
	public static long[] colors = {
			0xFFB58900, // yellow
			0xFFCB4B16, // orange
			0xFFDC322F, // red
			
		    0xFFD33682, // magenta
		    0xFF6C71C4, // violet
			0xFF268BD2, // blue
			0xFF2AA198, // cyan
			0xFF859900, // green
	};
	
}
