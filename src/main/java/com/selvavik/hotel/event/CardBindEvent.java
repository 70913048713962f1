package com.selvavik.hotel.event;

import com.selvavik.hotel.model.HotelCard;

/** Posted when a member card was bound; cardId is the card's brand type, card the server's bound card. */
public class CardBindEvent {
    public final String cardId;
    public final HotelCard card;

    public CardBindEvent(String cardId, HotelCard card) {
        this.cardId = cardId;
        this.card = card;
    }
}
