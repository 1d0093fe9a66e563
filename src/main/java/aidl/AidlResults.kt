package aidl

import com.vk.push.core.base.AidlException
import com.vk.push.core.base.AidlResult

/** The IPC form of [result]: its value, or an AidlException around its failure. */
fun toAidlResult(result: Result<Any?>): AidlResult<*> = result.fold({ AidlResult(it) }, { AidlResult(AidlException(it)) })
