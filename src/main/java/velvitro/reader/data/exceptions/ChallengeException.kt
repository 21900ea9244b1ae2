package velvitro.reader.data.exceptions

/**
 * Thrown by ChallengesRepository.addChallenge when a field of the new challenge is not valid.
 */
class ChallengeException(val fieldError: ChallengeError) : Exception(fieldError.name)
