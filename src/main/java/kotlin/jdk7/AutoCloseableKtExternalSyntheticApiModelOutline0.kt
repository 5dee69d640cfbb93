package kotlin.jdk7

// Empty synthetic holder class with no members.
class `AutoCloseableKt$$ExternalSyntheticApiModelOutline0`
