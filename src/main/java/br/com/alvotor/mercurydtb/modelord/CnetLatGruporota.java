/*
 * Serializable record of a route group keyed by a composite CnetLatGruporotaId, holding a
 * description, start, end and update dates and a hash string, with no logic beyond accessors.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Date;

/**
 * Does not override equals or hashCode, so two instances with equal ids are still distinct in sets
 * and maps; compare getId() instead.
 */
public class CnetLatGruporota implements Serializable {

	private CnetLatGruporotaId id;
	private String descricaogrupo;
	/**
	 * The Date getters and setters share the stored object, so changing a returned Date changes
	 * this record.
	 */
	private Date datainiciogrupo;
	private Date datafimgrupo;
	private Date dataatualizacao;
	private String hash;

	public CnetLatGruporota() {
	}

	/**
	 * Stores every argument as given, without validation or copies.
	 */
	public CnetLatGruporota(CnetLatGruporotaId id, String descricaogrupo, Date datainiciogrupo, Date datafimgrupo, Date dataatualizacao,
	                        String hash) {
		this.id = id;
		this.descricaogrupo = descricaogrupo;
		this.datainiciogrupo = datainiciogrupo;
		this.datafimgrupo = datafimgrupo;
		this.dataatualizacao = dataatualizacao;
		this.hash = hash;
	}

	public CnetLatGruporotaId getId() {
		return id;
	}

	public void setId(CnetLatGruporotaId id) {
		this.id = id;
	}

	public String getDescricaogrupo() {
		return descricaogrupo;
	}

	public void setDescricaogrupo(String descricaogrupo) {
		this.descricaogrupo = descricaogrupo;
	}

	public Date getDatainiciogrupo() {
		return datainiciogrupo;
	}

	public void setDatainiciogrupo(Date datainiciogrupo) {
		this.datainiciogrupo = datainiciogrupo;
	}

	public Date getDatafimgrupo() {
		return datafimgrupo;
	}

	public void setDatafimgrupo(Date datafimgrupo) {
		this.datafimgrupo = datafimgrupo;
	}

	public Date getDataatualizacao() {
		return dataatualizacao;
	}

	public void setDataatualizacao(Date dataatualizacao) {
		this.dataatualizacao = dataatualizacao;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
