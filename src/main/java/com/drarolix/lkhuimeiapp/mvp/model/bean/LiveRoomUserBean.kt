package com.drarolix.lkhuimeiapp.mvp.model.bean

//[
//{"shuttedList":
//    [
//       {"time": "2017-12-20 10:37","Member_Account":"...","ShuttedUntil" : 1513834501000,"user_id":"..."},
//       {"time": "2017-12-20 10:11","Member_Account":"...","ShuttedUntil":1513834501000,"user_id":"..."}
//   ]
//}
//]
data class LiveRoomUserBean(
        var shuttedList:List<LiveRoomUserData>
)
