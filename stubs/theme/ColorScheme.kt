/* Stand-in for Glance's colour providers: the theme's colours (the widget reads the background). */
package theme

import android.content.Context
import android.content.res.Configuration

class ColorScheme(val background: Int) {
    companion object {
        /** Material 3's default background, dark in night mode. */
        fun of(context: Context) = ColorScheme(
            if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) 0xFF1C1B1F.toInt()
            else 0xFFFFFBFE.toInt(),
        )
    }
}
