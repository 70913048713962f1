package com.selvavik.hotel.event;

/** Posted when a member card was bound; cardId is the card's brand type. */
public class CardBindEvent {
    public final String cardId;

    public CardBindEvent(String cardId) {
        this.cardId = cardId;
    }
}
