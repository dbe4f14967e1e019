package lv.inbox.v2.sync.userdata
