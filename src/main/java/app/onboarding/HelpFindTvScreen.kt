/*
 * Shows a four-page tip carousel for finding the TV, inside a Scaffold whose top bar has a back
 * arrow wired to navigateBack. A single PagerState drives everything below the bar: the tip
 * counter, the pager itself, the swipe hint on the first page, the contact-support link on the
 * last page, the row of indicator bars and the Next/Done button. Because currentPage is observable
 * state, swiping or pressing Next recomposes these parts together. The button advances one page at
 * a time and, on the last page, calls navigateMain instead.
 */
package app.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.miderix.showAppBar
import theme.AppTypography.fontFamily as appFontFamily
import com.dornetor.mirrormeister.R
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HelpFindTV(
    navigateContactSupport: () -> Unit,
    navigateMain: () -> Unit,
    navigateBack: () -> Unit
) {
    // The pager reads pageCount through this lambda. Pages are indexed 0 to 3, so every last-page
    // test below is currentPage == pageCount - 1, that is 3.
    val pagerState = rememberPagerState(pageCount = { 4 }) // Total number of pages

    // showAppBar builds the top bar with the title and a back arrow. The content lambda receives
    // the bar's insets as paddingValues and applies them before its own 32dp padding.
    Scaffold(
        topBar = {
            showAppBar(
                title = { Text(text = stringResource(R.string.help_find_tv_title)) },
                navigationIcon = {
                    IconButton(onClick = navigateBack) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(paddingValues)
                    .padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // currentPage is zero-based, so it is shifted by one. On the first page the format
                // string receives 1 and 4, and on the last it receives 4 and 4.
                Text(
                    text = stringResource(
                        R.string.help_find_tv_tip_count,
                        pagerState.currentPage + 1,
                        pagerState.pageCount
                    ),
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(top = 16.dp),
                    textAlign = TextAlign.Start,
                    style = TextStyle(
                        color = colorResource(R.color.mirrormeister_gray),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily,
                        lineHeight = 24.sp
                    )
                )
                Spacer(modifier = Modifier.height(32.dp))
                // weight(1f) lets the pager take the height left after the counter, the hint or
                // link, the indicator row and the button, so those stay in place while pages
                // swipe. Each page index is passed to HelpComposables.HelpPagerContent.Content.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f)
                ) { page ->
                    HelpComposables.HelpPagerContent.Content(page)
                }
                // The swipe hint shows only while the first page is current. It disappears once
                // the user moves on and comes back on swiping back.
                if (pagerState.currentPage == 0) {
                    Text(
                        text = stringResource(R.string.help_find_tv_tip_swipe),
                        style = TextStyle(
                            color = colorResource(R.color.mirrormeister_gray),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily,
                            lineHeight = 20.sp
                        )
                    )
                }
                if (pagerState.currentPage == pagerState.pageCount - 1) {
                    // This remembered lambda sits inside the if, so it exists only while the last
                    // page is shown. It is rebuilt from navigateContactSupport when the user
                    // returns to that page.
                    val onContactSupportClick = remember(navigateContactSupport) {
                        { navigateContactSupport() }
                    }
                    Text(
                        text = stringResource(R.string.drawer_nav_item_contact_support),
                        modifier = Modifier.clickable(onClick = onContactSupportClick),
                        style = TextStyle(
                            color = colorResource(R.color.mirrormeister_button_blue),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily,
                            lineHeight = 26.sp
                        )
                    )
                }
                Spacer(modifier = Modifier.height(32.dp))
                // Page indicator dots
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // One 15x5dp bar per page, four in all. The current page's bar is blue and the
                    // rest are light gray, so on page index 2 the third bar is blue.
                    for (page in 0 until pagerState.pageCount) {
                        val color = if (pagerState.currentPage == page) Color.Blue else Color.LightGray
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .clip(RectangleShape)
                                .clip(RoundedCornerShape(3))
                                .background(color)
                                .size(15.dp, 5.dp)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // scrollToPage is a suspend function, so the click handler needs a coroutine
                // scope. This one is tied to the composition, and its jobs are cancelled when the
                // screen leaves it.
                val scope = rememberCoroutineScope()
                Button(
                    onClick = {
                        if (pagerState.currentPage == pagerState.pageCount - 1) {
                            navigateMain()
                        } else {
                            // scrollToPage jumps straight to the next page without the animated
                            // scroll a swipe shows. Pages 0 to 2 step forward here; page 3 takes
                            // the navigateMain branch instead.
                            scope.launch {
                                pagerState.scrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(25)),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.mirrormeister_button_blue)
                    )
                ) {
                    // The label uses the same last-page test as onClick. It reads Done exactly
                    // when a press will call navigateMain, and Next otherwise.
                    Text(
                        text = stringResource(
                            if (pagerState.currentPage == pagerState.pageCount - 1) {
                                R.string.help_find_tv_done
                            } else {
                                R.string.help_find_tv_next
                            }
                        )
                    )
                }
            }
        }
    )
}
