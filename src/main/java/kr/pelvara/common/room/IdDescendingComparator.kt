/*
 * Orders messages by id, highest first: ids 3, 7, 5 become 7, 5, 3.
 */
package kr.pelvara.common.room

import java.util.Comparator

class IdDescendingComparator : Comparator<RoomMessageResponse> {

    override fun compare(first: RoomMessageResponse, second: RoomMessageResponse): Int = second.id compareTo first.id
}
