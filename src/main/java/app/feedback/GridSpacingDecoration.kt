package app.feedback

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val horizontalSpacing: Int, private val rowSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // RecyclerView 하위 아이템의 구조를 결정하고 있는 레이아웃 매니저
        val layoutManager = parent.layoutManager

        // 하나의 행에 몇 개의 column(열)이 존재하는지
        val columnCount = if (layoutManager is GridLayoutManager) {
            // The column math assumes every item spans exactly one column.
            layoutManager.spanCount
        } else {
            // With a non-grid manager, every item after index 0 gets rowSpacing on top, and no
            // edge insets are trimmed.
            0  // columns를 알 수 없으면 0으로 처리
        }

        // 현재 아이템의 인덱스
        val index = parent.getChildAdapterPosition(view)

        // 현재 아이템의 인덱스가 columns 수보다 크거나 같으면
        // => 이전 행이 반드시 존재함으로 rowSpacing만큼 top 값을 설정
        if (index >= columnCount)outRect.top = rowSpacing

        // 첫 번째 항목이고 columns 수도 0인 경우 top 값을 0으로 설정
        if (index == 0 && columnCount == 0) outRect.top = 0

        // 현재의 경우 좌/우의 값을 horizontalSpacing/2만큼 모두 설정
        // 인접한 두 아이템 사이의 간격은 horizontalSpacing이 됨
        outRect.right = horizontalSpacing / 2
        // Odd spacing loses a pixel: 9 gives 4 + 4 = 8 between neighbours.
        outRect.left = horizontalSpacing / 2

        // columns 수가 0이 아닌 경우에만
        if (columnCount != 0) {
            // 현재 아이템의 인덱스를 column 수로 나누었을 때 나머지 값
            val position = index % columnCount

            // position이 0이면 좌측에 아이템이 없다는 뜻
            if (position == 0) outRect.left = 0

            // position이 (#columns - 1)이면 우측에 아이템이 없다는 뜻
            if (position == columnCount - 1) outRect.right = 0
        }
    }
}
