package com.dorvira.alsong.service

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * The app's push message service as the Hilt service component names it (it injects nothing into
 * it); no code of this tree handles a message or a token yet.
 */
class AlsongFirebaseMessagingService : FirebaseMessagingService()
