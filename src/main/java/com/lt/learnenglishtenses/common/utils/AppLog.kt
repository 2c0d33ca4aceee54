package com.lt.learnenglishtenses.common.utils

// Logging is turned off: every method only takes its arguments and does nothing.
class AppLog {
    companion object {
        /**
         * TAG is not read by any method here; callers pass their own tag.
         */
        val TAG = "NVL"

        @Synchronized
        fun log(tag: String, content: String) {
        }

        @Synchronized
        fun log_error(content: String) {
        }

        @Synchronized
        fun log(content: String) {
        }

        @Synchronized
        fun logUrl(url: String) {
        }

        @Synchronized
        fun logJson(tag: String, data: String) {
        }
    }

}
