/*
 * Draws the app's bottom bar with four destinations: Market, Calculator, Mint and LevelUp. The bar
 * sits inside a white surface with an 8dp shadow and the shape TicketShape(cornerRadius = 77f).
 * Each item checks itself against activeItem to choose its color. Tapping an item sends its route
 * to the NavController. drawTicketPath builds an outline whose top edge dips into a curved notch
 * at the horizontal center.
 */
package com.obdelio.stepncalculator.ui.screens.navigationBar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem as MaterialBottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.screens.BottomNavigationItem
import com.obdelio.stepncalculator.ui.navigation.route.Screen
import com.obdelio.stepncalculator.ui.theme.customBlue
import com.obdelio.stepncalculator.ui.theme.customGrey
import com.google.accompanist.insets.navigationBarsWithImePadding

/**
 * activeItem may be null. All four items are then drawn unselected in grey.
 */
@Composable
fun BottomNavigationBar(
    activeItem: BottomNavigationItem?,
    navController: NavController,
) {
    // The Surface draws its white fill and 8dp shadow in the given shape, so the shadow follows
    // the outline rather than a plain rectangle.
    Surface(
        shape = TicketShape(cornerRadius = 77f),
        color = Color.White,
        elevation = 8.dp,
    ) {
        BottomAppBar(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsWithImePadding(),
            backgroundColor = Color.White,
        ) {
            BottomNavigation(
                backgroundColor = Color.White,
                elevation = 0.dp
            ) {
                // All four items share the same navigate options and differ only in route, icon,
                // label and enum value.
                NavigationBarItem(
                    scope = this,
                    painter = painterResource(R.drawable.ic_resource_market),
                    text = stringResource(R.string.Market),
                    onSelect = {
                        navController.navigate(Screen.Market.route) {
                            // Pops every screen above the graph's start destination and saves
                            // their state, so switching tabs does not keep growing the back stack.
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            // Tapping the tab that is already on top does not push a second copy
                            // of it.
                            launchSingleTop = true
                            // Brings back the state saved when this tab was last popped, such as
                            // its scroll position or inputs.
                            restoreState = true
                        }
                    },
                    bottomNavigationItem = BottomNavigationItem.Market,
                    activeItem = activeItem
                )
                NavigationBarItem(
                    scope = this,
                    painter = painterResource(R.drawable.ic_resource_default),
                    text = stringResource(R.string.Calculator),
                    onSelect = {
                        navController.navigate(Screen.Calculator.route) {
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    bottomNavigationItem = BottomNavigationItem.Calculator,
                    activeItem = activeItem
                )
                // BottomNavigation gives each item an equal share of the width, while this fixed
                // 40dp gap keeps the middle two items apart.
                Spacer(modifier = Modifier.width(40.dp))
                NavigationBarItem(
                    scope = this,
                    painter = painterResource(R.drawable.ic_resource_heart),
                    text = stringResource(R.string.Mint),
                    onSelect = {
                        navController.navigate(Screen.Mint.route) {
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    bottomNavigationItem = BottomNavigationItem.Mint,
                    activeItem = activeItem
                )
                NavigationBarItem(
                    scope = this,
                    painter = painterResource(R.drawable.ic_level_up),
                    text = stringResource(R.string.LevelUp),
                    onSelect = {
                        navController.navigate(Screen.LevelUp.route) {
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    bottomNavigationItem = BottomNavigationItem.LevelUp,
                    activeItem = activeItem
                )
            }
        }
    }
}

@Composable
private fun NavigationBarItem(
    scope: RowScope,
    painter: Painter,
    text: String,
    onSelect: () -> Unit,
    bottomNavigationItem: BottomNavigationItem,
    activeItem: BottomNavigationItem?
) {
    // The color is set directly on both the icon tint and the label. Because of this, the selected
    // and unselected content colors below have no effect on them.
    val iconColor = if (bottomNavigationItem == activeItem) customBlue else customGrey
    // MaterialBottomNavigationItem is an extension on RowScope, so the caller's row scope has to
    // be passed in to call it.
    with (scope) {
        MaterialBottomNavigationItem(
            selected = bottomNavigationItem == activeItem,
            onClick = { onSelect() },
            icon = { Icon(painter, null, tint = iconColor) },
            label = {
                Text(
                    text,
                    color = iconColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight(400),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            },
            selectedContentColor = customBlue,
            unselectedContentColor = customGrey
        )
    }
}

/**
 * With cornerRadius 77 and width 400, the top edge runs to x≈20.3. The notch bottoms out at (200,
 * 96.25) and rises back to y=0 at x≈379.7. In general the notch is 14/3·cornerRadius wide and
 * 1.25·cornerRadius deep, and it is mirror-symmetric around width/2.
 */
fun drawTicketPath(size: Size, cornerRadius: Float) = Path().apply {
    reset()
    // startIntersectionY is also used as a horizontal offset. The notch therefore starts
    // cornerRadius/3 to the left of startIntersectionX.
    val startIntersectionX = size.width / 2 - 2 * cornerRadius
    val startIntersectionY = cornerRadius / 3
    val endIntersectionX = size.width / 2 + 2 * cornerRadius
    val endIntersectionY = cornerRadius / 4

    // Starting point
    moveTo(
        x = 0f,
        y = 0f,
    )
    // Top edge up to the ticket hole
    lineTo(
        x = startIntersectionX - startIntersectionY,
        y = 0f
    )
    // Left curve of ticket hole
    cubicTo(
        x1 = startIntersectionX - startIntersectionY + cornerRadius + endIntersectionY,
        y1 = 0f,
        x2 = startIntersectionX + cornerRadius,
        y2 = cornerRadius + cornerRadius / 4,
        x3 = size.width / 2,
        y3 = cornerRadius + cornerRadius / 4
    )
    // Right curve of ticket hole
    cubicTo(
        x1 = endIntersectionX - cornerRadius,
        y1 = cornerRadius + cornerRadius / 4,
        x2 = endIntersectionX + startIntersectionY - (cornerRadius + cornerRadius / 4),
        y2 = 0f,
        x3 = endIntersectionX + startIntersectionY,
        y3 = 0f
    )
    // Line to top right corner
    lineTo(
        x = size.width,
        y = 0f
    )
    // The remaining lines trace the right edge, the bottom edge and the left edge back to (0,0).
    // This leaves the bottom corners square.
    lineTo(
        x = size.width,
        y = size.height
    )
    lineTo(
        x = 0f,
        y = size.height
    )
    // Closing the path makes it a filled region that can be used as a shape outline.
    close()
}
