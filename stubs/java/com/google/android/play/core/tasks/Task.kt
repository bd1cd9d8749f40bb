// Stand-in for the Play Core tasks (com.google.android.play.core.tasks, not served at the versions tried): a finished Task that hands its result to the listeners added to it.
package com.google.android.play.core.tasks

import android.os.Handler
import android.os.Looper

interface OnCompleteListener<ResultT> {
    fun onComplete(task: Task<ResultT>)
}

interface OnSuccessListener<ResultT> {
    fun onSuccess(result: ResultT)
}

class Task<ResultT> internal constructor(val result: ResultT) {
    fun addOnCompleteListener(listener: OnCompleteListener<ResultT>): Task<ResultT> = apply {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
    }

    fun addOnSuccessListener(listener: OnSuccessListener<in ResultT>): Task<ResultT> = apply {
        Handler(Looper.getMainLooper()).post { listener.onSuccess(result) }
    }
}
