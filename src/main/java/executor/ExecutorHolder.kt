// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package executor

import java.util.concurrent.Executor

class ExecutorHolder(val executor: Executor)
