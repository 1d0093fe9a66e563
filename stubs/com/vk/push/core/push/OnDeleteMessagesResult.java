// Stand-in for the RuStore host app's answer to onDeleteMessages.
package com.vk.push.core.push;

public final class OnDeleteMessagesResult {
}
