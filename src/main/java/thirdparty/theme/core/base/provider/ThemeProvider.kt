package thirdparty.theme.core.base.provider

import com.wx.clean.systemassistant.R

object ThemeProvider {
    fun getThemeResId(): Int = R.style.AppTheme
}
