package token

/** Keeps [token] as the push token; a blank one fails. */
fun TokenRepository.saveToken(token: String): Result<Unit> = runCatching {
    require(token.isNotBlank()) { "Token is blank" }
    getToken().value = token
}
