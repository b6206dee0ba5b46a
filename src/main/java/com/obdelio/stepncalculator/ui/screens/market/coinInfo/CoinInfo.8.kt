package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import com.obdelio.stepncalculator.ui.theme.customBlue
import com.obdelio.stepncalculator.ui.theme.verticalLineInChart

@Composable
fun LineChart(
    lineChartList: List<Float>,
) {
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(198.dp)
    ) {
        // Needs at least two values: this divides by size - 1, and point[1] is read below.
        val columnSize = (size.width / (lineChartList.size - 1))
        val max = lineChartList.maxOrNull() ?: 0f
        val min = lineChartList.minOrNull() ?: 0f

        val point = ArrayList<PointF>()

        val path = Path()

        path.apply {
            lineTo(
                0f,
                ((max - lineChartList[0]) * (size.height / (max - min)))
            )
        }
        var currentX = 0f
        lineChartList.forEachIndexed { index, currentPrice ->
            if (index != 0) {
                val heightY = (max - currentPrice) * (size.height / (max - min))
                currentX += columnSize
                point.add(
                    PointF(
                        currentX,
                        heightY
                    )
                )
                path.apply {
                    lineTo(
                        currentX,
                        heightY
                    )
                }
            } else {
                // The first point takes x = columnSize, the same x as the second point. So
                // point[0].x is the second value's x, not x 0.
                val heightY = (max - currentPrice) * (size.height / (max - min))
                point.add(
                    PointF(
                        currentX + columnSize,
                        heightY
                    )
                )
            }
        }
        path.apply {
            // The fill closes at height + height/9, below the lowest value. For example, a height
            // of 900 px gives 1000 px.
            lineTo(
                size.width,
                size.height + (size.height / 9)
            )
            lineTo(
                0f,
                size.height + (size.height / 9)
            )
            close()
        }

        // Draws the first segment, from x 0 at the first value's height to the second value at
        // point[0].x with point[1].y.
        drawLine(
            color = customBlue,
            start = Offset(
                0f,
                point[0].y
            ),
            end = Offset(
                point[0].x,
                point[1].y
            ),
            strokeWidth = 2.dp.toPx()
        )

        // Segments from the second point onward. point[0] is skipped because it was drawn just
        // above.
        for (i in 1 until point.size - 1) {
            drawLine(
                color = customBlue,
                start = Offset(
                    point[i].x,
                    point[i].y
                ),
                end = Offset(
                    point[i + 1].x,
                    point[i + 1].y
                ),
                strokeWidth = 2.dp.toPx()
            )
        }

        drawPath(
            path = path,
            color = customBlue.copy(
                alpha = 0.1f
            ),
        )
    }
}

@Composable
private fun SelectedPoint(
    lineChartList: List<Float>,
    positionX: Float?,
    indexChange: (Int) -> Unit,
) {
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(198.dp)
    ) {
        val columnSize = (size.width / (lineChartList.size - 1))
        val max = lineChartList.maxOrNull() ?: 0f
        val min = lineChartList.minOrNull() ?: 0f

        // The hit band is half of width / size, which is narrower than half a column. With width
        // 1000 and 11 values, the column is 100 and the band is ±45.45. Bands never overlap, so a
        // touch selects at most one index, and touches in the gaps between bands select none.
        val columnSizeTouch = size.width / lineChartList.size / 2
        var currentX = 0f
        lineChartList.forEachIndexed { index, currentPrice ->
            val heightY = (max - currentPrice) * (size.height / (max - min))
            currentX += if (index != 0) columnSize else 0f
            if (positionX != null) {
                if (currentX - columnSizeTouch <= positionX && currentX + columnSizeTouch >= positionX) {
                    drawLine(
                        color = verticalLineInChart,
                        start = Offset(
                            currentX,
                            0f
                        ),
                        end = Offset(
                            currentX,
                            size.height + (size.height / 9)
                        ),
                        strokeWidth = 3f,
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(
                                16f,
                                16f
                            )
                        )
                    )
                    drawCircle(
                        color = customBlue,
                        radius = 5.dp.toPx(),
                        center = Offset(
                            currentX,
                            heightY
                        )
                    )
                    // This runs while drawing, so it is called again on every redraw that has a
                    // matching position.
                    indexChange(index)
                }
            }
        }
    }
}
