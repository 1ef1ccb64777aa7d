package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/** A supervisor job: a failing child does not cancel the scope. */
class JobElement : CompletableJob by SupervisorJob()
